/*
 * Runs a sign-up form: email, first name, last name, password, confirm password and mobile are
 * checked on the device, then sent to WSCreatAcount on a worker thread. onCreate binds the views,
 * applies an Arial typeface from assets to the six inputs, and wires the submit text, the Done key
 * on the confirm field and two back controls. Both submit routes end in callsubmit, which either
 * starts GetSignupTask or shows one dialog for the first failed check. On result 1 the task closes
 * this screen and opens MainActivity; otherwise it shows the service's message.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.comman.Util;
import com.obrelix.webservices.WSCreatAcount;

public class SignUpActivity extends BaseActivity implements View.OnClickListener{

	private TextView btnSubmit;
	private ImageView btnbckimg;
	private LinearLayout btnBack;
	private EditText edtEmailId;
	private EditText edtFirstName;
	private EditText edtLastName;
	private EditText edtPassword;
	private EditText edtConfirmPassword;
	private EditText etMobile;
	ObreLixApplication application;
	String clr;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singup_activity);
		application=(ObreLixApplication)getApplicationContext();
		clr=application.getSharedPreferences().getString("clr", "");
		btnSubmit=(TextView)findViewById(R.id.singnup_activity_btn_submit);
		btnbckimg=(ImageView) findViewById(R.id.btn_back);

		edtFirstName=(EditText)findViewById(R.id.singnup_activity_edt_firstName);
		edtLastName=(EditText)findViewById(R.id.singnup_activity_edt_lastName);
		edtEmailId=(EditText)findViewById(R.id.singnup_activity_edt_email);
		edtPassword=(EditText)findViewById(R.id.singnup_activity_edt_password);
		edtConfirmPassword=(EditText)findViewById(R.id.singnup_activity_edt_confirmPassword);
		btnBack=(LinearLayout)findViewById(R.id.llforback);
		etMobile=(EditText)findViewById(R.id.edt_mobilenumber);

		// The path is relative to the app's assets folder and must match the file's name exactly,
		// including case.
		Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/arial.ttf");

		edtEmailId.setTypeface(font);
		edtLastName.setTypeface(font);
		edtFirstName.setTypeface(font);
		edtPassword.setTypeface(font);
		edtConfirmPassword.setTypeface(font);
		etMobile.setTypeface(font);

		btnSubmit.setOnClickListener(this);

		// Pressing Done on the last field submits the same way the button does, but without the
		// hideSoftKeyboard call that onClick makes first. Returning true marks the action handled,
		// so the editor skips its default Done behavior.
		edtConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					callsubmit();
					handled = true;
				}

				return handled;
			}
		});


		// Both the back layout and the back image call onBackPressed, which here only runs the
		// default back handling.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnbckimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("dfgd","back");
				onBackPressed();
			}
		});
	}


	/**
	 * The network is checked before any field; without one, only tag_noInternet is shown, whatever
	 * the fields hold.
	 */
	private void callsubmit() {
		if(Util.isNetworkAvailable(SignUpActivity.this))
		{
			// Lengths are measured after trim, so ">5" needs at least six non-space characters:
			// "abc12" (5) fails and "abc123" passes. The same rule applies to the mobile number.
			// Confirm must equal the password exactly, untrimmed.
			if(edtConfirmPassword.getText().toString().trim().length()>0 && edtFirstName.getText().toString().trim().length()>0 && edtLastName.getText().toString().trim().length()>0 && edtEmailId.getText().toString().trim().length()>0 && edtPassword.getText().toString().trim().length()>0 &&
					Util.isEmailValid(edtEmailId.getText().toString()) && edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString())
					&& edtPassword.getText().toString().trim().length()>5 && edtConfirmPassword.getText().toString().trim().length()>5 && etMobile.getText().toString().trim().length()>5
					)
			{
				new GetSignupTask(SignUpActivity.this,edtEmailId.getText().toString(),edtPassword.getText().toString(),edtFirstName.getText().toString(),edtLastName.getText().toString(),etMobile.getText().toString()).execute();
			}
			else
			{
				// If any of the five non-mobile fields fails isNotEmpaty, msg_enterValus is shown.
				// Otherwise the first failure is reported in this order: short mobile, invalid
				// email, password mismatch, short password. For example, matching passwords
				// "abc12" with a valid email and mobile "5551234" get msg_minimumPassword.
				if(Util.isNotEmpaty(edtConfirmPassword.getText().toString()) && Util.isNotEmpaty(edtFirstName.getText().toString()) && Util.isNotEmpaty(edtLastName.getText().toString()) && Util.isNotEmpaty(edtEmailId.getText().toString()) && Util.isNotEmpaty(edtPassword.getText().toString()) )
				{
					if(etMobile.getText().toString().trim().length()<=5)
					{
						Util.displayDialog(getResources().getString(R.string.app_name),getResources().getString(R.string.invalidphone),SignUpActivity.this, false);

					}
					else if(!Util.isEmailValid(edtEmailId.getText().toString()))
					{
						Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), SignUpActivity.this, false);
					}
					else if(!edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString()))
					{
						Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_conformPassword), SignUpActivity.this, false);
					}
					else if(edtPassword.getText().toString().trim().length()>5 && edtConfirmPassword.getText().toString().trim().length()>5)
					{
						Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), SignUpActivity.this, false);
					}
					else
					{
						Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_minimumPassword), SignUpActivity.this, false);
					}
				}
				else
					Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), SignUpActivity.this, false);
			}
		}
		else
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), SignUpActivity.this, false);
		}

	}



	@Override
	public void onClick(View v) {
		// Hides the keyboard before validating, so any error dialog is not covered by it.
		if(btnSubmit == v)
		{
			Util.hideSoftKeyboard(SignUpActivity.this);
			callsubmit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.hideSoftKeyboard(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * the password is carried only in this task's fields.
	 */
	public class GetSignupTask extends AsyncTask<Void, Void, Integer> 
	{
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		/**
		 * Created in doInBackground and read in onPostExecute for the failure message, in the
		 * order AsyncTask guarantees.
		 */
		private WSCreatAcount wsCreatAcount;
		private String email;
		private String password;
		private String fName;
		private String lName;
		private String mobile;

		public GetSignupTask(Activity activity,String emaiid,String password, String Fname, String Lname,String mobile)
		{
			mActivity = activity;
			email = emaiid;
			fName = Fname;
			lName= Lname;
			this.mobile = mobile;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			// Not cancelable, so the form cannot be used again until onPostExecute dismisses the
			// dialog.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsCreatAcount = new WSCreatAcount(mActivity);
			return  wsCreatAcount.executeWebservice(email, password, fName, lName,mobile);
		}

		@Override
		protected void onPostExecute ( Integer result )
		{
			super.onPostExecute(result);
			if(mDialog != null) {
				if(mDialog.isShowing())
				{
					mDialog.dismiss();
				}
			}

			// finish and startActivity here belong to the enclosing SignUpActivity. finish only
			// schedules this screen to close, so the MainActivity launch after it still runs.
			// ScreenOpen and id are sent as empty strings.
			if(result == 1)
			{ 
				Util.hideSoftKeyboard(mActivity);
				finish();
				Intent intent=new Intent(mActivity, MainActivity.class);
				intent.putExtra("ScreenOpen", "");
				intent.putExtra("id", "");
				startActivity(intent);

			}
			else
			{
				// On any result other than 1, the form stays open with its text intact, so the
				// user can correct it and submit again.
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsCreatAcount.getMessage(), mActivity, false);
			}
		}

	}

}
