/*
 * Collects an email address and asks a web service to handle a forgotten password for it. Tapping
 * the round submit button or pressing the keyboard's Done action both lead to callsubmit, which
 * starts GetPasswordTask only when the network is up and the email is valid, and otherwise shows
 * one error dialog. The task shows a progress dialog that cannot be cancelled, calls
 * WSFogotPassword in the background, and then shows the service's message. It passes true as
 * displayDialog's last argument on success and false otherwise.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelix.comman.Util;
import com.obrelix.webservices.WSFogotPassword;

import de.hdodenhof.circleimageview.CircleImageView;

public class FogotPasswordActivity extends BaseActivity implements View.OnClickListener
{
    private EditText edtEmailId;
    private CircleImageView btnSubmit;
    ObreLixApplication application;
    private String clr;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_activity);

        edtEmailId = (EditText) findViewById(R.id.forgot_activity_edt_email);
        btnSubmit = (CircleImageView) findViewById(R.id.forgot_activity_btn_submit);

        // Focuses the email field as the screen opens.
        edtEmailId.requestFocusFromTouch();
        btnSubmit.setOnClickListener(this);
        edtEmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action submits and returns true to consume the event; any other action
                // returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callsubmit();
                    return true;
                }
                return false;
            }
        });
    }

    private void callsubmit()
    {
        // The checks run in a fixed order: no network, then an empty field, then a bad format. An
        // empty field while offline therefore reports the missing connection, not the missing
        // value.
        if (Util.isNetworkAvailable(FogotPasswordActivity.this) && Util.isEmailValid(edtEmailId.getText().toString()))
        {
            // The email text is captured here and passed to the task, so later edits do not change
            // what is sent.
            new GetPasswordTask(FogotPasswordActivity.this, edtEmailId.getText().toString()).execute();
        }
        else if(!Util.isNetworkAvailable(FogotPasswordActivity.this))
        {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), FogotPasswordActivity.this, false);
        }
        else if(!Util.isNotEmpaty(edtEmailId.getText().toString()))
        {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), FogotPasswordActivity.this, false);
        }
        else if(!Util.isEmailValid(edtEmailId.getText().toString()))
        {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), FogotPasswordActivity.this, false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Compares view identity, since this activity registers itself as the listener only on
        // btnSubmit.
        if (v == btnSubmit)
        {
           callsubmit();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Util.hideSoftKeyboard(FogotPasswordActivity.this);
    }

    /**
     * Sends the email to the forgot-password service in the background. The service object is kept
     * in a field so that onPostExecute can read its message.
     */
    public class GetPasswordTask extends AsyncTask<Void, Void, Integer>
    {
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private WSFogotPassword wsFogotPassword;
        private String email = "";

        public GetPasswordTask(Activity activity, String emaiid)
        {
            mActivity = activity;
            email = emaiid;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            wsFogotPassword = new WSFogotPassword(mActivity);
            return wsFogotPassword.executeWebservice(email);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            // A result of 1 counts as success. Both branches show the service's message and differ
            // only in the final true or false argument to displayDialog.
            if (result == 1) {
                Util.displayDialog(getResources().getString(R.string.app_name), wsFogotPassword.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name), wsFogotPassword.getMessage(), mActivity, false);
            }

        }
    }
}
