/*
 * Lets the user change their password: the current, new and confirm fields are checked on the
 * device, then WSResetPasswordPost is called on a worker thread. onCreate tints the toolbar and
 * status bar from the "clr" preference and sets a bold white "Change Password" title. onClick runs
 * the checks and either starts GetSaveTask or shows one dialog. GetSaveTask shows a non-cancelable
 * progress dialog, makes the web call in doInBackground, then shows the service's message in a
 * dialog whose last flag is true only for result 1.
 */
package com.obrelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obrelix.comman.Util;
import com.obrelix.webservices.WSResetPasswordPost;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText edtOldPass;
	private EditText edtNewPass;
	private EditText edtConfirm;
	private Button btnSave;
	private ActionBar actionBar;
	private ObreLixApplication application;
	private Toolbar mToolbar;

	/**
	 * Suppresses lint's warning about setStatusBarColor; at run time the SDK_INT check below
	 * guards the call.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);

		mToolbar=(Toolbar)findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		application=(ObreLixApplication)getApplicationContext();
		String clr=application.getSharedPreferences().getString("clr", "");
		Log.v("THCLR", "Resp" + clr);

		try {

			// Here the status bar is set before the toolbar. On API 21 and up, a bad "clr" value
			// makes the first parseColor throw, so neither bar is tinted; below 21, only the
			// toolbar call runs, and it throws.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(clr));
			}
			mToolbar.setBackgroundColor(Color.parseColor(clr));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Spannable styledTitle = new SpannableString("Change Password");
		styledTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(styledTitle);

		edtOldPass=(EditText)findViewById(R.id.reset_password_edt_currentPass);
		edtNewPass=(EditText)findViewById(R.id.reset_password_edt_newPass);
		edtConfirm=(EditText)findViewById(R.id.reset_password_edt_confirmPass);

		btnSave=(Button)findViewById(R.id.reset_password_btn_save);
		btnSave.setOnClickListener(this);
		// Each call moves focus to its field; the final requestFocus returns focus to the
		// current-password field so typing starts there.
		edtOldPass.requestFocusFromTouch();
		edtNewPass.requestFocusFromTouch();
		edtConfirm.requestFocusFromTouch();
		edtOldPass.requestFocus();

	}


	@Override
	public void onClick(View v) {
		if(btnSave == v)
		{
			Util.hideSoftKeyboard(ResetPasswordActivity.this);
			// All three fields must pass isNotEmpaty, and the confirm text must equal the new
			// password exactly, with no trimming, so "abc " and "abc" do not match. Nothing
			// compares the old password with the new one.
			if(Util.isNetworkAvailable(ResetPasswordActivity.this) && Util.isNotEmpaty(edtNewPass.getText().toString()) && Util.isNotEmpaty(edtConfirm.getText().toString()) && Util.isNotEmpaty(edtOldPass.getText().toString()) && edtConfirm.getText().toString().equals(edtNewPass.getText().toString()))
			{
				new GetSaveTask(ResetPasswordActivity.this,edtOldPass.getText().toString(),edtNewPass.getText().toString()).execute();
			}
			else if(!Util.isNetworkAvailable(ResetPasswordActivity.this))
			{
				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), ResetPasswordActivity.this, false);
			}
			else if(Util.isNotEmpaty(edtNewPass.getText().toString()) && Util.isNotEmpaty(edtConfirm.getText().toString()) && Util.isNotEmpaty(edtOldPass.getText().toString()) )
			{
				if(!edtConfirm.getText().toString().equals(edtNewPass.getText().toString()))
				{
					Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_conformPassword), ResetPasswordActivity.this, false);
				}
			}
			else
			{
				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_validData), ResetPasswordActivity.this, false);
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			Util.hideSoftKeyboard(this);
			finish();
			val = true;
			break;
		default:
			val = super.onOptionsItemSelected(item);
			break;
		}
		return val;
	}

	public class GetSaveTask extends AsyncTask<Void, Void, Integer> 
	{
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the
		 * screen is blocked for the whole call.
		 */
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		/**
		 * Set on the worker thread in doInBackground and read in onPostExecute for the message to
		 * show.
		 */
		private WSResetPasswordPost wsResetPasswordPost;
		private String oldPass;
		private String newPass;
		
		
		public GetSaveTask(Activity activity,String old, String newpass)
		{
			mActivity = activity;
			oldPass=old;
			newPass = newpass;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsResetPasswordPost = new WSResetPasswordPost(mActivity);
			// The web call takes the new password first and the old one second, the reverse of
			// this task's constructor; swapping the arguments would send each password in the
			// other's place.
			return  wsResetPasswordPost.executeWebservice(newPass, oldPass);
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
			// A result of 1 passes true to displayDialog; every other value passes false, with the
			// service's message shown either way.
			if(result == 1)
			{
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsResetPasswordPost.getMessage(), mActivity, true);
			}
			else
			{
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsResetPasswordPost.getMessage(), mActivity, false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard on every way out, not only through the up arrow.
		Util.hideSoftKeyboard(this);
	}
	
}
