/*
 * Lets the user request a password reset by email. Tapping submit or pressing the keyboard's done
 * key runs callsubmit, which checks connectivity and the email, then either shows an error dialog
 * or starts GetPasswordTask. The task shows a blocking progress dialog and calls WSFogotPassword
 * off the UI thread. On a result of 1 it toasts the service message and pops this fragment off the
 * back stack; otherwise it shows that message in a dialog. popOnResume carries a pending pop to
 * onResume when the result arrives while the fragment is not resumed.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.R;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSFogotPassword;

import de.hdodenhof.circleimageview.CircleImageView;

public class FogotPasswordFragment extends BaseFragment implements View.OnClickListener{
	private FragmentManager fragmentManager;
	private FragmentHandler fragmentHandler;
	private EditText edtEmailId;
	private CircleImageView btnSubmit;
	private View view;
	/**
	 * Set only by GetPasswordTask on success while the fragment isn't resumed, so that onResume
	 * does the pop.
	 */
	private boolean popOnResume;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.forgot_activity, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because it finds views through getView(), which
		// returns the view only after onCreateView has returned.
		InitView();
	}
	private void InitView()
	{
		fragmentManager=getFragmentManager();
		fragmentHandler=new FragmentHandler();
		edtEmailId=(EditText) getView().findViewById(R.id.forgot_activity_edt_email);
		btnSubmit=(CircleImageView) getView().findViewById(R.id.forgot_activity_btn_submit);
		btnSubmit.setOnClickListener(this);
		edtEmailId.requestFocusFromTouch();
		edtEmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
				// Returning true consumes the done action; any other action is left to the default
				// handling.
				boolean handled=false;
				if(actionId==EditorInfo.IME_ACTION_DONE)
				{
					handled=true;
					callsubmit();
				}
				return handled;
			}
		});
	}
	private void callsubmit(){
		// Order matters: a missing connection is reported first even when the email is also bad.
		// With a connection, the empty-input test runs before the format test, so only one message
		// appears.
		if(Util.isNetworkAvailable(getActivity()) && Util.isEmailValid(edtEmailId.getText().toString()))
		{
			new GetPasswordTask(getActivity(),edtEmailId.getText().toString()).execute();
		}
		else if (!Util.isNetworkAvailable(getActivity())) 
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), getActivity(), false);
		}else if (!Util.isNotEmpaty(edtEmailId.getText().toString()))
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), getActivity(), false);
		}else if (!Util.isEmailValid(edtEmailId.getText().toString()))
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_emailValid), getActivity(), false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (popOnResume)
			fragmentManager.popBackStack();
	}

	@Override
	public void onClick(View view) {
		if(view==btnSubmit)
		{
			callsubmit();
		}
		
		}
	
	/**
	 * Inner rather than static, so its callbacks can reach the fragment's fragmentManager,
	 * popOnResume, isResumed and getActivity.
	 */
	public class GetPasswordTask extends AsyncTask<Void, Void, Integer> {

		private ProgressDialog mDialog = null;
		private Activity mActivity;
		private String email;
		private WSFogotPassword wsFogotPassword;

		public GetPasswordTask(Activity activity, String emaiid) {
			mActivity = activity;
			this.email=emaiid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			// Not cancelable, so the back key cannot dismiss the dialog while the request runs.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(false) lets a running web call finish but makes AsyncTask skip
					// onPostExecute.
					cancel(false);
				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Kept in a field because onPostExecute reads its message after the call returns.
			wsFogotPassword=new WSFogotPassword(mActivity);
			// Runs off the UI thread; onPostExecute compares the returned code with 1.
			return wsFogotPassword.executeWebservice(email);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if ((mDialog != null) && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// A result of 1 means success: keyboard hidden, message toasted, fragment popped (once
			// the screen is back, if the app went to the background meanwhile). Any other value
			// shows the message in a dialog instead.
			if(result==1)
			{
				Util.hideSoftKeyboard(getActivity());
				Toast.makeText(mActivity, wsFogotPassword.getMessage(), Toast.LENGTH_SHORT).show();
				// Popping after the state is saved throws IllegalStateException, so while the
				// fragment is not resumed the pop waits for onResume.
				if (isResumed())
					fragmentManager.popBackStack();
				else
					popOnResume = true;
			}
			else {

				Util.displayDialog(mActivity
						.getResources()
						.getString(R.string.app_name),
						wsFogotPassword.getMessage(),
						mActivity, false);				
			}
		}	
	}
}
