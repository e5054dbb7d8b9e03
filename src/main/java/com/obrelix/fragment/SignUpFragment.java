/*
 * Collects sign-up details, validates them, and creates an account through a web service.
 * Submitting by the button, or by the keyboard's done action on the confirm-password field, runs
 * callsubmit. callsubmit checks the network and then all six fields, and starts GetSignupTask only
 * if every check passes. The task sends the values in the background, shows a spinner held in the
 * fragment's mDialog, and on success clears the fragments, opens the home screen and calls the
 * navigation drawer's after-login setup. On failure it shows the service's message.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.NavigationDrawerFragment;
import com.obrelix.R;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSCreatAcount;

public class SignUpFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private LinearLayout btnBack;
    private FragmentHandler fragmentHandler;
    private FragmentManager fragmentManager;
    private EditText edtFirstName, edtLastName, edtEmailId, edtPassword, etMobile, edtConfirmPassword;
    private TextView btnSubmit;
    /**
     * Created by the task's onPreExecute and dismissed by its onPostExecute.
     */
    private ProgressDialog mDialog = null;
    private ImageView btnbckimg;
    private String beckKeyFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.singup_activity, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InitView();
    }

    private void InitView() {
        fragmentHandler = new FragmentHandler();
        fragmentManager = getFragmentManager();
        btnbckimg=(ImageView) getView().findViewById(R.id.btn_back);
        // The fragment must be created with an arguments bundle, because getArguments() is
        // dereferenced here.
        beckKeyFragment=getArguments().getString("beckScreen");
        btnBack = (LinearLayout) getView().findViewById(R.id.llforback);
        btnBack.setVisibility(View.VISIBLE);
        btnSubmit = (TextView) getView().findViewById(R.id.singnup_activity_btn_submit);
        edtFirstName = (EditText) getView().findViewById(R.id.singnup_activity_edt_firstName);
        edtLastName = (EditText) getView().findViewById(R.id.singnup_activity_edt_lastName);
        edtEmailId = (EditText) getView().findViewById(R.id.singnup_activity_edt_email);
        edtPassword = (EditText) getView().findViewById(R.id.singnup_activity_edt_password);
        etMobile = (EditText) getView().findViewById(R.id.edt_mobilenumber);
        edtConfirmPassword = (EditText) getView().findViewById(R.id.singnup_activity_edt_confirmPassword);
        btnSubmit.setOnClickListener(this);
        // One font loaded from the app's assets is applied to all six input fields.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/arial.ttf");
        edtEmailId.setTypeface(font);edtLastName.setTypeface(font);
        edtFirstName.setTypeface(font);
        edtPassword.setTypeface(font);
        edtConfirmPassword.setTypeface(font);
        etMobile.setTypeface(font);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dfgd","back");
                // The back row and the back image both pop the activity's fragment back stack.
                FragmentManager fm = SignUpFragment.this.getActivity().getFragmentManager();
                fm.popBackStack();
            }
        });
        btnbckimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dfgd","back");
                FragmentManager fm = SignUpFragment.this.getActivity().getFragmentManager();
                fm.popBackStack();
            }
        });
        edtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Submits from the keyboard without hiding it, unlike the submit button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callsubmit();
                    handled = true;
                }
                return handled;
            }
        });
    }
    private void callsubmit(){
        // Offline, no field is validated and only the no-internet dialog appears.
        if (Util.isNetworkAvailable(getActivity())) {
            // Passes only when every field is non-empty after trimming, the email is valid, and
            // both passwords have at least 6 trimmed characters. The confirmation must also equal
            // the password exactly, untrimmed, and the mobile number needs at least 6 trimmed
            // characters. For example, "abc12" (5 characters) fails and "abc123" passes.
            if(edtConfirmPassword.getText().toString().trim().length()>0 && edtEmailId.getText().toString().trim().length()>0 &&edtFirstName.getText().toString().trim().length()>0 &&edtLastName.getText().toString().trim().length()>0 && edtEmailId.getText().toString().trim().length()>0 &&Util.isEmailValid(edtEmailId.getText().toString()) && edtPassword.getText().toString().trim().length()>5 && edtConfirmPassword.getText().toString().trim().length()>5 && edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString()) && etMobile.getText().toString().trim().length()> 5) {
                // The untrimmed field values are sent as typed.
                GetSignupTask task = new GetSignupTask(getActivity(), edtEmailId.getText().toString(),edtPassword.getText().toString(), edtFirstName.getText().toString(), edtLastName.getText().toString(),etMobile.getText().toString());
                task.execute();
            }

            else if(Util.isNotEmpaty(edtConfirmPassword.getText().toString()) && Util.isNotEmpaty(edtFirstName.getText().toString()) && Util.isNotEmpaty(edtLastName.getText().toString()) && Util.isNotEmpaty(edtEmailId.getText().toString()) && Util.isNotEmpaty(edtPassword.getText().toString())){
                if(!Util.isEmailValid(edtEmailId.getText().toString())){
                    Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), getActivity(), false);
                }
                else if(!edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString())){
                    Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_conformPassword), getActivity(), false);
                }
                else if(edtPassword.getText().toString().trim().length()>5 && edtConfirmPassword.getText().toString().trim().length()>5){
                    if(etMobile.getText().toString().trim().length()<= 5) {
                        Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.invalidphone), getActivity(), false);
                    }
                    else{
                        // Reached when the passwords and the mobile number pass the length checks
                        // yet the full check still failed, so only the generic enter-values
                        // message is shown.
                        Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), getActivity(), false);
                    }
                }
                else{
                    Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_minimumPassword), getActivity(), false);
                }

            }else {
                // At least one of the five checked fields is empty.
                Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), getActivity(), false);
            }
        } else {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet),getActivity(), false);
        }
    }
    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            Util.hideSoftKeyboard(getActivity());
            callsubmit();

        }
    }

    /**
     * Sends one account-creation request with the values captured when the task was built.
     */
    public class GetSignupTask extends AsyncTask<Void, Void, Integer> {
        private String email, password, fName, lName,mobile;
        private Activity mActivity;
        private WSCreatAcount wsCreatAcount;

        public GetSignupTask(Activity activity, String emaiid, String password,
                             String Fname, String Lname, String mobile) {
            this.mActivity = activity;
            this.email = emaiid;
            this.fName = Fname;
            this.lName = Lname;
            this.mobile = mobile;
            this.password = password;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.proggress));
            mDialog.show();
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels without interrupting the running request. The dialog is not
                    // cancelable with back, so this listener runs only on an explicit cancel.
                    GetSignupTask.this.cancel(false);
                }
            });
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsCreatAcount = new WSCreatAcount(mActivity);
            return wsCreatAcount.executeWebservice(email, password,
                    fName, lName,mobile);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Code 1 means the account was created. Any other code shows the message the service
            // object holds.
            if (result == 1) {
                Util.hideSoftKeyboard(getActivity());
                Util.Clear_All_Fragment_forall(fragmentManager);
                // The home screen is added to the container with its tag and no animation, after
                // the fragments have been cleared. The drawer is then set up for the signed-in
                // state.
                fragmentHandler.addFragment(mActivity,R.id.container,
                        new HomeFragmentSliderWithCategary(), null,null, true, "HomeFragmentSliderWithCategary",
                        0, FragmentHandler.ANIMATION_TYPE.NONE);
                NavigationDrawerFragment.Setupafterlogin();


            } else {
                // Uses mActivity as the dialog's context, the same activity the task was started
                // with.
                Util.displayDialog(getResources().getString(R.string.app_name),
                        wsCreatAcount.getMessage(), mActivity, false);
            }
        }
    }
}
