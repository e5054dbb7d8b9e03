/*
 * Shows a form for editing the user's email, first name, last name and phone, filled in from the
 * application's SharedPreferences, and posts it to a web service when Save is tapped. onCreate
 * tints the toolbar and status bar with the stored "clr" color, sets a bold white title and fills
 * the four fields. onClick checks the network, then the email, then the names, and either starts
 * GetSaveTask or shows a dialog for the first check that failed. GetSaveTask shows a blocking
 * progress dialog on the UI thread, calls WSPersonalInfoPost on a worker thread, then dismisses
 * the dialog and shows the service's message. The up arrow and onDestroy both hide the soft
 * keyboard.
 */
package com.obrelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obrelix.comman.Util;
import com.obrelix.webservices.WSPersonalInfoPost;

public class PersonalInformationActivity extends BaseActivity implements  View.OnClickListener{
	
	private Button btnSave;
	private ActionBar actionBar;

	private ObreLixApplication application;
	private SharedPreferences preferences;
	
	private EditText edtEmail;
	private EditText edtFirstName;

	private EditText edtLastName;

	/**
	 * Color string read from the "clr" preference in onCreate; it is the empty string when the key
	 * is absent.
	 */
	private String clr;
	private Toolbar mToolbar;
	private EditText etMobile;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_activity);
		mToolbar=(Toolbar)findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		application=(ObreLixApplication)getApplicationContext();
		clr=application.getSharedPreferences().getString("clr", "");
		
		try {

			// Color.parseColor throws IllegalArgumentException for an empty or malformed string
			// such as the "" default, and the catch swallows it. Because the toolbar call runs
			// first, a bad value leaves both the toolbar and the status bar untinted.
			mToolbar.setBackgroundColor(Color.parseColor(clr));

			// Window.setStatusBarColor exists only from API 21, and the status bar takes that
			// color only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(clr));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// Both spans cover index 0 to length, so the whole title is bold and white.
		Spannable styledTitle = new SpannableString("Personal Information");
		styledTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(styledTitle);
		
		edtEmail=(EditText)findViewById(R.id.personal_info_activity_edt_emailId);
		edtFirstName=(EditText)findViewById(R.id.personal_info_activity_edt_firstName);
		edtLastName=(EditText)findViewById(R.id.personal_info_activity_edt_lastName);
		etMobile=(EditText)findViewById(R.id.personal_info_activity_edt_Mobile);
		btnSave=(Button)findViewById(R.id.personal_info_activity_btn_save);
		btnSave.setOnClickListener(this);
		
		// Each field starts with the value stored under email, lastname, firstname or phone, or
		// blank when that key is absent.
		SharedPreferences prf=application.getSharedPreferences();
		edtEmail.setText(prf.getString("email",""));
		edtLastName.setText(prf.getString("lastname",""));
		edtFirstName.setText(prf.getString("firstname",""));
		etMobile.setText(prf.getString("phone",""));
		
		// Each call moves focus to its field, so the last call leaves the mobile field focused.
		edtEmail.requestFocusFromTouch();
		edtLastName.requestFocusFromTouch();
		edtFirstName.requestFocusFromTouch();
		etMobile.requestFocusFromTouch();

	}

	
	@Override
	public void onClick(View v) {
		if(btnSave == v)
		{
			Util.hideSoftKeyboard(PersonalInformationActivity.this);
			// Starting the task needs all three checks to pass, and the mobile number is sent as
			// typed with no check. The else-if branches repeat the checks in the same order, so
			// only the first failure is reported. For example, with a network, an email that
			// isEmailValid rejects and blank names, only the email message appears.
			if(Util.isNetworkAvailable(PersonalInformationActivity.this)&& Util.isEmailValid(edtEmail.getText().toString()) && Util.isNotEmpaty(edtFirstName.getText().toString()) && Util.isNotEmpaty(edtLastName.getText().toString()))
			{
				// The field text is read here on the UI thread and passed in, so the task never
				// touches the views.
				new GetSaveTask(PersonalInformationActivity.this,edtEmail.getText().toString(),edtFirstName.getText().toString(),edtLastName.getText().toString(),etMobile.getText().toString()).execute();
			}
			else if(!Util.isNetworkAvailable(PersonalInformationActivity.this))
			{
				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), PersonalInformationActivity.this, false);
			}
			else if(!Util.isEmailValid(edtEmail.getText().toString()))
			{
				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), PersonalInformationActivity.this, false);
			}
			else if(!Util.isNotEmpaty(edtFirstName.getText().toString()) || !Util.isNotEmpaty(edtLastName.getText().toString()))
			{
				Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_validData), PersonalInformationActivity.this, false);
			}
		}

		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = false;
		switch (item.getItemId()) {
		// android.R.id.home is the up arrow enabled in onCreate, and it closes the screen after
		// hiding the keyboard.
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
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the web call runs while the progress dialog stays on screen.
	 */
	public class GetSaveTask extends AsyncTask<Void, Void, Integer> 
	{
		private ProgressDialog mDialog = null;
		private Activity mActivity;
		/**
		 * Created in doInBackground and read in onPostExecute for its message; AsyncTask runs
		 * those two steps in that order, so the field is set before it is read.
		 */
		private WSPersonalInfoPost wsPersonalInfoPost;
		private String email;
		private String fName;
		private String lName;
		private String phone;
		
		public GetSaveTask(Activity activity,String emaiid, String Fname, String Lname, String mobile)
		{
			mActivity = activity;
			email = emaiid;
			fName = Fname;
			lName= Lname;
			phone = mobile;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			// Not cancelable, so back presses and outside taps leave it up until onPostExecute
			// dismisses it.
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsPersonalInfoPost = new WSPersonalInfoPost(mActivity);
			return  wsPersonalInfoPost.executeWebservice(email,fName,lName,phone);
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
			
			// Only a result of 1 passes true as the last argument to displayDialog; any other code
			// passes false. The service's own message is shown in both cases.
			if(result == 1)
			{
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsPersonalInfoPost.getMessage(), mActivity, true);
			}
			else
			{
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsPersonalInfoPost.getMessage(), mActivity, false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard on every way out of the screen, including system destruction, and not
		// only through the up arrow.
		Util.hideSoftKeyboard(this);
	}

}
