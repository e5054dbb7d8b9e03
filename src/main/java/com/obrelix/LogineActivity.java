/*
 * Runs the sign-in screen: email and password login, Google and Facebook social login, a guest
 * skip and a forgot-password dialog. onCreate builds the Google client and the Facebook callback
 * manager, wires the views and routes taps to onClick. Each accepted request runs one of three
 * AsyncTask inner classes, which call a web service off the main thread. On a result of 1, the two
 * login tasks finish this activity and open MainActivity. Social results come back through
 * onActivityResult, which forwards data to the Facebook callback manager and unpacks Google
 * sign-in results. Shared preferences supply the status bar color and whether the skip views show.
 */
package com.obrelix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.comman.AppLog;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSFogotPassword;
import com.obrelix.webservices.WSLogin;
import com.obrelix.webservices.WSLoginWithSocialLoginGoogle;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener so that enableAutoManage can report Google connection
 * failures to this activity.
 */
public class LogineActivity extends BaseActivity implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener
{

	/**
	 * Request code passed to startResolutionForResult when a Google connection failure has a
	 * resolution.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private TextView tvSkip, tvSignUp, tvForgot,btnLogin,tvStay;
	private LinearLayout llSocialLogin,llforbg,login_activity_ll_skip2;
	private CircleImageView btnSubmit;
	private EditText edtEmailId,edtEmail,edtPassword;
	GoogleApiAvailability google_api_availability;
	/**
	 * True while a resolution intent started by resolveSignInError is pending, so
	 * onConnectionFailed does not launch a second one.
	 */
	private boolean is_intent_inprogress;
	private static final int PROFILE_PIC_SIZE = 120;
	/**
	 * Most recent resolvable connection failure, read by resolveSignInError.
	 */
	private ConnectionResult connection_result;
	private int request_code;
	/**
	 * Progress dialog shared by GetLoginTask and GetLoginWithGoogle; GetPasswordTask declares its
	 * own field with the same name.
	 */
	private  ProgressDialog mDialog = null;
	GoogleApiClient google_api_client;
	private ObreLixApplication application;
	private SharedPreferences preferences;
	Dialog dialog;
	private LoginButton loginButton;
	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	/**
	 * Status bar color string, read from the clr preference in onCreate.
	 */
	String clr;
	LinearLayout signIn_btn;
	LinearLayout btn_custom_fb;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both SDK setups run before the views are wired; callbackManager must exist before
		// getLoginDetails registers the Facebook callback on the button.
		buidNewGoogleApiClient();
		facebookSDKInitialize();
		setContentView(R.layout.login_activity);
		application = (ObreLixApplication) getApplicationContext();
		preferences = application.getSharedPreferences();
		clr = preferences.getString("clr","");
		loginButton = (LoginButton) findViewById(R.id.login_button);
		loginButton.setReadPermissions("email");

		getLoginDetails(loginButton);

		// The forgot-password dialog is built once here, non-cancelable with a transparent
		// background, and is shown again on each tap of tvForgot.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		dialog.setCancelable(false);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.forgot_activity);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llSocialLogin = (LinearLayout) findViewById(R.id.login_ll_socialLogin);
		login_activity_ll_skip2 = (LinearLayout)findViewById(R.id.login_activity_ll_skip2);
		tvSkip = (TextView) findViewById(R.id.login_activity_tv_skip);
		tvSignUp = (TextView) findViewById(R.id.login_activity_tv_signUp);
		tvForgot = (TextView) findViewById(R.id.login_activity_tv_forgot);
		tvStay = (TextView) findViewById(R.id.login_activity_tv_staySigned);
		edtEmail = (EditText) findViewById(R.id.login_activity_edt_email);
		edtPassword = (EditText) findViewById(R.id.login_activity_edt_password);
		btn_custom_fb = (LinearLayout)findViewById(R.id.login_button2);
		signIn_btn = (LinearLayout)findViewById(R.id.sign_in_button);
		llforbg = (LinearLayout)findViewById(R.id.llforbg);
		signIn_btn.setOnClickListener(this);
		// The custom layout forwards its tap to the Facebook LoginButton, which starts the
		// Facebook flow and reports to callback.
		btn_custom_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginButton.performClick();
			}
		});
		// The Google button shows only when Play services are available, the same case in which
		// buidNewGoogleApiClient built google_api_client.
		if(checkPlayServices())
			signIn_btn.setVisibility(View.VISIBLE);
		else
			signIn_btn.setVisibility(View.GONE);


		if (preferences.getString("social_login", "").equalsIgnoreCase("1")) {
			llSocialLogin.setVisibility(View.VISIBLE);
		}
		else
		{
			llSocialLogin.setVisibility(View.VISIBLE);
		}

		// Both skip controls show only when the guest_user preference equals "1", ignoring case.
		if (preferences.getString("guest_user", "").equalsIgnoreCase("1")){
			tvSkip.setVisibility(View.VISIBLE);
			login_activity_ll_skip2.setVisibility(View.VISIBLE);
		}
		else {
			tvSkip.setVisibility(View.GONE);
			login_activity_ll_skip2.setVisibility(View.GONE);
		}
		Typeface fontFamily = Typeface.createFromAsset(getAssets(), "Fonts/arial.ttf");
		edtEmail.setTypeface(fontFamily);
		edtPassword.setTypeface(fontFamily);
		btnLogin=(TextView)findViewById(R.id.login_activity_btn_login);

		try
		{
			// Color.parseColor throws on the empty default or on a malformed clr value; the catch
			// turns that into a short toast instead of a crash.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window2 = this.getWindow();
				window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window2.setStatusBarColor(Color.parseColor(clr));
			}
		}
		catch(Exception e)
		{
			Toast.makeText(this,"Theme not set",Toast.LENGTH_SHORT).show();
		}



		tvSkip.setOnClickListener(this);
		login_activity_ll_skip2.setOnClickListener(this);
		tvSignUp.setOnClickListener(this);
		tvForgot.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		// Pressing Done on the password field runs the same validation as btnLogin; other editor
		// actions return false and get default handling.
		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{

					if (Util.isNetworkAvailable(LogineActivity.this))
					{
						// A login request starts only when the email passes Util.isEmailValid and
						// the trimmed password is non-empty; every other case picks an error
						// dialog below.
						if (Util.isEmailValid(edtEmail.getText().toString()) && edtPassword.getText().toString().trim().length()>0)
						{
							new GetLoginTask(LogineActivity.this, edtEmail.getText().toString(), edtPassword.getText().toString()).execute();
						} else
						{
							// For example, a well-formed email with a password of only spaces
							// fails the check above and, if Util.isNotEmpaty accepts both fields,
							// ends in the msg_enterValus branch.
							if (Util.isNotEmpaty(edtEmail.getText().toString())&& Util.isNotEmpaty(edtPassword.getText().toString())) {

								if (!Util.isEmailValid(edtEmail.getText().toString())) {

									Util.displayDialog(
											getResources().getString(R.string.app_name),
											getResources().getString(R.string.msg_emailValid),
											LogineActivity.this, false);


								} else {
									Util.displayDialog(
											getResources().getString(R.string.app_name),
											getResources().getString(R.string.msg_enterValus),
											LogineActivity.this, false);
								}

							} else {
								Util.displayDialog(getResources().getString(R.string.app_name),
										getResources().getString(R.string.msg_enterValus),
										LogineActivity.this, false);
							}
						}
					}
					else
					{
						Util.displayDialog(getResources().getString(R.string.app_name),
								getResources().getString(R.string.tag_noInternet),
								LogineActivity.this, false);
					}


					handled = true;
					return handled;
				}
				return handled;
			}
		});
	}

	/**
	 * Builds google_api_client only when Play services are available, and leaves it null
	 * otherwise. enableAutoManage ties connect and disconnect to this activity's lifecycle and
	 * sends failures to onConnectionFailed.
	 */
	private void buidNewGoogleApiClient()
	{
		if (checkPlayServices())
		{
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.build();

			// Build a GoogleApiClient with access to the Google Sign-In API and the
			// options specified by gso.
			google_api_client = new GoogleApiClient.Builder(this)
					.enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
					.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
		}
	}

	/**
	 * Creates the callback manager that onActivityResult feeds Facebook results into. Also starts
	 * a token tracker whose change handler does nothing; onDestroy stops it.
	 */
	protected void facebookSDKInitialize()
	{
		callbackManager = CallbackManager.Factory.create();
		accessTokenTracker = new AccessTokenTracker()
		{
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{

			}
		};
		accessTokenTracker.startTracking();
	}


	/**
	 * On success, fetches the user's profile and hands it to GetLoginWithGoogle with type
	 * "Facebook"; cancel and error do nothing.
	 */
	private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>()
	{
		@Override
		public void onSuccess(LoginResult loginResult)
		{
			// The Graph me request runs asynchronously with the field list set below, so
			// onCompleted fires after onSuccess has returned.
			GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),new GraphRequest.GraphJSONObjectCallback() {
				@Override
				public void onCompleted(
						JSONObject object,
						GraphResponse response) {

					// A failed Graph request hands no profile.
					if (object == null) {
						// Logging out clears the Facebook session so the next tap starts a fresh
						// login.
						LoginManager.getInstance().logOut();
						Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_serverFailMessage), LogineActivity.this, false);
						return;
					}
					try {

						// getString throws JSONException when a field is absent, for example when
						// email was not granted, which leads to the msg_facebookEmail dialog
						// below.
						String email = object.getString("email");
						String first_name= object.getString("first_name");
						String last_name= object.getString("last_name");

						String id=object.getString("id");

						new GetLoginWithGoogle(LogineActivity.this, first_name, last_name, email,id,"Facebook").execute();

					} catch (JSONException e) {
						e.printStackTrace();
						LoginManager.getInstance().logOut();
						Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_facebookEmail), LogineActivity.this, false);
					}
				}
			});
			Bundle parameters = new Bundle();
			parameters.putString("fields", "id,name,first_name,last_name,email,gender,birthday");
			request.setParameters(parameters);
			request.executeAsync();

		}

		@Override
		public void onCancel()
		{
		}

		@Override
		public void onError(FacebookException error)
		{

		}
	};

	/**
	 * The permission list set here replaces the single email permission set in onCreate. Binding
	 * the callback to callbackManager lets results routed through onActivityResult reach it.
	 */
	protected void getLoginDetails(LoginButton login_button)
	{

		// Set the initial permissions to request from the user while logging in

		loginButton.setReadPermissions(Arrays.asList("user_friends", "email", "public_profile"));
		// Register a callback to respond to the user
		loginButton.registerCallback(callbackManager, callback);
	}

	/**
	 * Dispatches each tap by comparing the view against the stored fields; at most one branch
	 * runs.
	 */
	@Override
	public void onClick(View v)
	{
		if(v == signIn_btn){
			Util.hideSoftKeyboard(LogineActivity.this);
			// Opens the Google account picker; the outcome returns to onActivityResult under
			// RC_SIGN_IN.
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(google_api_client);
			startActivityForResult(signInIntent, RC_SIGN_IN);
		}
		else if (v == tvForgot)
		{
			dialog.show();
			// The dialog's views are looked up and their listeners set again on every tap,
			// replacing the earlier listeners.
			edtEmailId=(EditText)dialog.findViewById(R.id.forgot_activity_edt_email);
			btnSubmit=(CircleImageView)dialog.findViewById(R.id.forgot_activity_btn_submit);
			CircleImageView btnCancel = (CircleImageView)dialog.findViewById(R.id.forgot_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();

				}
			});
			dialog.show();
			edtEmailId.requestFocusFromTouch();
			btnSubmit.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					// Submit runs callsubmit and then dismisses the dialog whatever the outcome,
					// while Done on the keyboard runs callsubmit and leaves the dialog open.
					callsubmit();

					dialog.dismiss();
				}

			});
			edtEmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						callsubmit();


						handled = true;
						return handled;
					}
					return handled;
				}
			});


		}

		else if (v == tvSignUp)
		{
			Intent i = new Intent(LogineActivity.this, SignUpActivity.class);
			startActivity(i);
		}

		else if(v == tvSkip)
		{
			// Skipping records loginSkip with commit, which writes synchronously, before opening
			// MainActivity with empty ScreenOpen and id extras.
			LogineActivity.this.finish();

			SharedPreferences sharedPreferences = application.getSharedPreferences();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("loginSkip", true);
			editor.commit();
			Intent i = new Intent(LogineActivity.this, MainActivity.class);
			i.putExtra("ScreenOpen", "");
			i.putExtra("id", "");
			startActivity(i);
		}
		else if(v == login_activity_ll_skip2)
		{
			// Same guest path as tvSkip, for the second skip control.
			LogineActivity.this.finish();

			SharedPreferences sharedPreferences = application.getSharedPreferences();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("loginSkip", true);
			editor.commit();
			Intent i = new Intent(LogineActivity.this, MainActivity.class);
			i.putExtra("ScreenOpen", "");
			i.putExtra("id", "");
			startActivity(i);
		}
		else if(v == tvStay){

		}
		else if (v == btnLogin)
		{
			// Same validation chain as the password field's Done action: network first, then email
			// format and a non-blank password.
			if(Util.isNetworkAvailable(this))
			{
				if (Util.isEmailValid(edtEmail.getText().toString()) && edtPassword.getText().toString().trim().length()>0)
				{
					new GetLoginTask(LogineActivity.this, edtEmail.getText().toString(), edtPassword.getText().toString()).execute();
				} else
				{
					if (Util.isNotEmpaty(edtEmail.getText().toString())&& Util.isNotEmpaty(edtPassword.getText().toString())) {

						if (!Util.isEmailValid(edtEmail.getText().toString())) {

							Util.displayDialog(
									getResources().getString(R.string.app_name),
									getResources().getString(R.string.msg_emailValid),
									LogineActivity.this, false);


						} else {
							Util.displayDialog(
									getResources().getString(R.string.app_name),
									getResources().getString(R.string.msg_enterValus),
									LogineActivity.this, false);
						}

					} else {
						Util.displayDialog(getResources().getString(R.string.app_name),
								getResources().getString(R.string.msg_enterValus),
								LogineActivity.this, false);
					}
				}
			}
			else
			{
				Util.displayDialog(getResources().getString(R.string.app_name),
						getResources().getString(R.string.tag_noInternet),
						LogineActivity.this, false);
			}

		}

	}
	/**
	 * Request code for the Google sign-in intent, matched in onActivityResult.
	 */
	private int RC_SIGN_IN = 100;
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		AppLog.Log("get call back ",requestCode+"  "+request_code+"  "+data);
		// Any result that carries data is offered to the Facebook callback manager first; the
		// Google branch below is selected by the request code alone.
		if (data != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == RC_SIGN_IN)
		{
			GoogleSignInResult result =Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// A result without an intent or without Google's extras gives no sign-in result.
			Log.d("TAG", "handleSignInResult:" + (result != null && result.isSuccess()));
			if (result != null && result.isSuccess())
			{
				// Signed in successfully.
				GoogleSignInAccount acct = result.getSignInAccount();

				// The name is split on single spaces: "Ann Lee" gives first name "Ann" and last
				// name "Lee", while "Ann Marie Lee" gives "Marie" as the last name.
				String name_array[] = acct.getDisplayName().split(" ");
				// A display name may consist of a single word
				String lastName = name_array.length > 1 ? name_array[1] : "";
				AppLog.Log("TAG","post :"+ name_array[0]+ "  "+ lastName+"  "+ acct.getEmail()+"  "+acct.getId());
				new GetLoginWithGoogle(LogineActivity.this,name_array[0],lastName,acct.getEmail(),
                        acct.getId(),"Google").execute();
				// Once the server request is queued, the default account is cleared and the client
				// disconnected.
				if(google_api_client.isConnected()) {
					google_api_client.clearDefaultAccountAndReconnect();
					google_api_client.disconnect();
				}
			} else if (google_api_client.isConnected())
			{
				google_api_client.clearDefaultAccountAndReconnect();
				google_api_client.disconnect();
				google_api_client.connect();
			}
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Util.hideSoftKeyboard(LogineActivity.this);
		// Dismissing the forgot dialog here keeps its window from outliving the activity.
		dialog.dismiss();
		accessTokenTracker.stopTracking();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!result.hasResolution()) {
			google_api_availability.getErrorDialog(this, result.getErrorCode(),
					request_code).show();
			return;
		}
		if (!is_intent_inprogress) {
			// store mConnectionResult
			connection_result = result;
			resolveSignInError();
		}
	}


	/**
	 * The flag is set before the resolution starts; if the intent cannot be sent, the flag is
	 * cleared and the client tries to connect again.
	 */
	private void resolveSignInError() {
		if (connection_result.hasResolution()) {
			try {
				is_intent_inprogress = true;
				connection_result.startResolutionForResult(this, PLAY_SERVICES_RESOLUTION_REQUEST);
				Log.d("resolve error", "sign in error resolved");
			} catch (IntentSender.SendIntentException e) {
				is_intent_inprogress = false;
				google_api_client.connect();
			}
		}
	}

	/**
	 * Also stores the GoogleApiAvailability instance that onConnectionFailed uses for its error
	 * dialog. Any status other than SUCCESS counts as unavailable.
	 */
	private boolean checkPlayServices() {
		google_api_availability = GoogleApiAvailability.getInstance();
		int resultCode = google_api_availability.isGooglePlayServicesAvailable(this);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Checks run in order: network plus a valid email starts GetPasswordTask; otherwise missing
	 * network, then an empty email, then an invalid email each show their own message.
	 */
	private void callsubmit()
	{
		if(Util.isNetworkAvailable(LogineActivity.this) && Util.isEmailValid(edtEmailId.getText().toString()))
		{
			new GetPasswordTask(LogineActivity.this, edtEmailId.getText().toString()).execute();
		}
		else if(!Util.isNetworkAvailable(LogineActivity.this))
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), LogineActivity.this, false);
		}
		else if(!Util.isNotEmpaty(edtEmailId.getText().toString()))
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), LogineActivity.this, false);
		}
		else if(!Util.isEmailValid(edtEmailId.getText().toString()))
		{
			Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), LogineActivity.this, false);
		}
	}

	////////////////////////////get Password
	public class GetPasswordTask extends AsyncTask<Void, Void, Integer>
	{
		private Activity mActivity;
		private WSFogotPassword wsFogotPassword;
		private  ProgressDialog mDialog = null;
		private String email;

		public GetPasswordTask(Activity activity, String emaiid)
		{
			this.mActivity = activity;
			this.email = emaiid;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity,R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// The service object is kept in a field so that onPostExecute can read its message
			// after the call.
			wsFogotPassword = new WSFogotPassword(mActivity);
			return wsFogotPassword.executeWebservice(email);
		}

		@Override
		protected void onPostExecute(final Integer result)
		{
			super.onPostExecute(result);
			if(mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			// A result of 1 means success; both outcomes show the service's message and differ
			// only in the last argument passed to Util.displayDialog.
			if (result == 1)
			{
				Util.displayDialog(getResources().getString(R.string.app_name),wsFogotPassword.getMessage(),mActivity,true);

			} else {
				Util.displayDialog(getResources().getString(R.string.app_name),wsFogotPassword.getMessage(),mActivity,false);
			}
		}
	}

	////////////////////////////////for login/////////////////
	public class GetLoginTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Runs the email and password login off the main thread; on 1 it closes this screen and
		 * opens MainActivity, otherwise it shows the service message.
		 */
		private Activity mActivity;
		private WSLogin wsLogin;
		private String email, password;

		public GetLoginTask(Activity activity, String emaiid, String password)
		{
			this.mActivity = activity;
			this.email = emaiid;
			this.password = password;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Assigns the activity-level mDialog rather than a field of the task's own.
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsLogin = new WSLogin(mActivity);
			return wsLogin.executeWebservice(email, password);
		}

		@Override
		protected void onPostExecute(final Integer result)
		{
			super.onPostExecute(result);
			if(mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result == 1)
			{   Util.hideSoftKeyboard(mActivity);
				// finish comes before startActivity, and MainActivity still opens because finish
				// only schedules this activity's end.
				LogineActivity.this.finish();
				Intent i = new Intent(mActivity, MainActivity.class);
				i.putExtra("ScreenOpen", "");
				i.putExtra("id", "");
				startActivity(i);
			} else {
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsLogin.getMessage(), mActivity, false);
			}
		}
	}


	public class GetLoginWithGoogle extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Serves both Google and Facebook logins: type names the provider, and googleId carries
		 * that provider's account id.
		 */
		private Activity mActivity;
		private WSLoginWithSocialLoginGoogle wsLoginWithSocialLoginGoogle;
		private String email,firstName, LastName, googleId,type;

		public GetLoginWithGoogle(Activity activity, String firstName, String LastName, String emaiid,String googleId,String type)
		{
			this.mActivity = activity;
			this.email = emaiid;
			this.firstName = firstName;
			this.LastName = LastName;
			this.googleId = googleId;
			this.type = type;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
			mDialog.setCancelable(false);
			mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Created inside doInBackground and kept in a field so onPostExecute can read
			// getMessage for the failure dialog.
			wsLoginWithSocialLoginGoogle = new WSLoginWithSocialLoginGoogle(mActivity);
			return wsLoginWithSocialLoginGoogle.executeWebservice(email,firstName, LastName, googleId,type);
		}

		@Override
		protected void onPostExecute(final Integer result)
		{
			super.onPostExecute(result);
			if(mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if (result == 1)
			{   Util.hideSoftKeyboard(mActivity);
				LogineActivity.this.finish();
				// After a successful Facebook login the local Facebook session is closed, so the
				// button starts a new login next time.
				if(type.equalsIgnoreCase("Facebook")){
					LoginManager.getInstance().logOut();
				}
				Intent i = new Intent(mActivity, MainActivity.class);
				i.putExtra("ScreenOpen", "");
				i.putExtra("id", "");
				startActivity(i);
			} else {
				Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsLoginWithSocialLoginGoogle.getMessage(), mActivity, false);
			}
		}
	}
}
