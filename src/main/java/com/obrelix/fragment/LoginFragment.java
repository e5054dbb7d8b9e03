/*
 * Shows the login screen and signs a user in by email and password, by a Facebook login, or by
 * Google Sign-In, and offers a forgot-password dialog and a link to sign-up. Each path ends in an
 * AsyncTask that calls a web service whose result is 1 on success, with both social logins sending
 * name, email, provider id and a provider type to GetLoginWithGoogle. The Google client lives in
 * the static Util.google_api_client: it is built in onCreate when Play services are present,
 * rebuilt on demand in onClick, and released in onDestroy. Facebook and Google results both come
 * back through onActivityResult. onResume leaves the screen once a non-empty customerId is stored
 * in shared preferences.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.ObreLixApplication;
import com.obrelix.MainActivity;
import com.obrelix.NavigationDrawerFragment;
import com.obrelix.R;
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
import com.facebook.ProfileTracker;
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
 * Serves as the click listener for the Google, forgot, sign-up and login views, and as the
 * connection-failure listener that enableAutoManage registers for the shared Google client.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private static final int SIGN_IN_CODE = 0;

    private ObreLixApplication application;
    private SharedPreferences preferences;
    /**
     * edtEmailId belongs to the forgot-password dialog and is reassigned each time that dialog
     * opens; callsubmit reads it.
     */
    private EditText edtEmail, edtPassword, edtEmailId;

    /**
     * Shared by GetLoginWithGoogle and GetLoginTask, each of which replaces it in onPreExecute;
     * GetPasswordTask declares its own field that shadows this one.
     */
    private ProgressDialog mDialog = null;
    private LinearLayout llSocialLogin;
    LinearLayout btn_custom_fb, signIn_btn;
    private CircleImageView btnSubmit;
    private TextView tvForgot, tvSignUp, tvSkip;
    /**
     * Holds the "beckScreen" argument unchanged so it can be handed on to SignUpFragment.
     */
    private String beckKeyFragment;
    private View view;
    private FragmentHandler fragmentHandler;
    private FragmentManager fragmentManager;

    /**
     * Request code for startResolutionForResult, which delivers its result to the hosting
     * activity; onActivityResult here has no branch for it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private LoginButton loginButton;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    /**
     * is_intent_inprogress turns true when a resolution starts and false only if sending it fails;
     * while it is true, onConnectionFailed starts no second resolution.
     */
    private boolean is_signInBtn_clicked, is_intent_inprogress;

    private ConnectionResult connection_result;
    private int request_code; /* Code to identify activity and return to. */
    private static final int PROFILE_PIC_SIZE = 120;
    private ProfileTracker profileTracker;
    GoogleApiAvailability google_api_availability;

    private TextView btnLogin;
    private EditText tryd;
    private TextView tvStay;
    String clr;
    private LinearLayout login_activity_ll_skip2;

    /**
     * Request code of the Google sign-in intent; onActivityResult sends only this code to the
     * Google result parser.
     */
    private int RC_SIGN_IN = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view exists because enableAutoManage binds the client to the hosting
        // activity's lifecycle.
        buidNewGoogleApiClient();
        // Must run before InitView, because getLoginDetails registers the Facebook callback with
        // the callbackManager created here.
        facebookSDKInitialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field, though InitView looks views up through getView(), which returns this
        // view once onCreateView has returned.
        view = inflater.inflate(R.layout.login_activity, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because InitView needs both getActivity() and getView() to be available.
        InitView();
    }

    private void InitView() {
        application = (ObreLixApplication) getActivity().getApplicationContext();
        preferences = application.getSharedPreferences();
        // Requires an arguments bundle; a fragment created without one fails with a
        // NullPointerException here.
        beckKeyFragment = getArguments().getString("beckScreen");
        fragmentHandler = new FragmentHandler();
        fragmentManager = getFragmentManager();

        btn_custom_fb = (LinearLayout) getView().findViewById(R.id.login_button2);
        llSocialLogin = (LinearLayout) getView().findViewById(R.id.login_ll_socialLogin);
        login_activity_ll_skip2 = (LinearLayout) getView().findViewById(R.id.login_activity_ll_skip2);
        tvSkip = (TextView) getView().findViewById(R.id.login_activity_tv_skip);
        tvSignUp = (TextView) getView().findViewById(R.id.login_activity_tv_signUp);
        tvForgot = (TextView) getView().findViewById(R.id.login_activity_tv_forgot);
        LinearLayout llforbg=(LinearLayout)getView().findViewById(R.id.llforbg);
        // swallow clicks on the background
        llforbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView view=(ImageView)getView().findViewById(R.id.img);

        loginButton = (LoginButton) getView().findViewById(R.id.login_button);
        // Needs loginButton, found just above, and callbackManager from onCreate.
        getLoginDetails();

        clr = preferences.getString("clr", "");
        signIn_btn = (LinearLayout) getView().findViewById(R.id.sign_in_button);
        signIn_btn.setOnClickListener(this);


        // The layout's own Facebook button forwards its click to the SDK LoginButton, so the SDK
        // runs the login flow and the registered callback receives the result.
        btn_custom_fb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loginButton.performClick();
            }
        });

        // Uses the same check that gates building the Google client, so the Google button is
        // hidden whenever no client could be built.
        if (checkPlayServices()) {
            signIn_btn.setVisibility(View.VISIBLE);
        } else {
            signIn_btn.setVisibility(View.GONE);
        }

        edtEmail = (EditText) getView().findViewById(R.id.login_activity_edt_email);
        edtPassword = (EditText) getView().findViewById(R.id.login_activity_edt_password);
        btnLogin = (TextView) getView().findViewById(R.id.login_activity_btn_login);
        // createFromAsset throws if "Fonts/arial.ttf" is missing from the assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/arial.ttf");
        edtEmail.setTypeface(font);
        edtPassword.setTypeface(font);

        // Both skip views are hidden in every case.
        tvSkip.setVisibility(View.GONE);
        login_activity_ll_skip2.setVisibility(View.GONE);

        if (preferences.getString("social_login", "").equalsIgnoreCase("1")) {
            llSocialLogin.setVisibility(View.VISIBLE);
        } else {
            llSocialLogin.setVisibility(View.VISIBLE);
        }

        tvSignUp.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // Pressing Done on the password keyboard starts the same login as the button. Returning
        // true consumes only that action; any other action returns false so its default handling
        // continues.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callLoginNormal();
                    result = true;
                }
                return result;
            }
        });
    }


    // buid an instance of google api client for client and its caallbacks
    private void buidNewGoogleApiClient() {
        if (checkPlayServices()) {
            // Asks for the email address as well as the default profile, so the account passed to
            // onActivityResult carries getEmail().
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Built only when the static slot is empty, so a client left by a screen not yet
            // destroyed is reused. enableAutoManage connects it with the activity's start and stop
            // and routes unresolved failures to this fragment's onConnectionFailed.
            if (Util.google_api_client == null)
                Util.google_api_client = new GoogleApiClient.Builder(getActivity())
                        .enableAutoManage((MainActivity) getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
        }
    }


    // check for google play service is available or not
    @SuppressWarnings("static-access")
    private boolean checkPlayServices() {
        // Stored in a field because onConnectionFailed uses it to show the error dialog;
        // buidNewGoogleApiClient calls this method first, so the field is set before any failure
        // can be reported.
        google_api_availability = GoogleApiAvailability.getInstance();
        int resultCode = google_api_availability.isGooglePlayServicesAvailable(getActivity());
        // Any status other than SUCCESS, including ones an update could fix, counts as
        // unavailable.
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        } else
            return true;
    }


    protected void facebookSDKInitialize() {
        callbackManager = CallbackManager.Factory.create();
        // The tracker reacts to no token change; it is started here and stopped in onDestroy, so
        // each start has a matching stop.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {

            }
        };
        accessTokenTracker.startTracking();
    }


    protected void getLoginDetails() {
        // "email" has to be granted for the "email" field read in onSuccess; if the user declines
        // it, getString throws and the catch shows msg_facebookEmail.
        loginButton.setReadPermissions(Arrays.asList("user_friends", "email", "public_profile"));
        loginButton.registerCallback(callbackManager, callback);
    }

    /**
     * Initialised when the fragment is constructed, before onCreate, so it already exists when
     * getLoginDetails registers it.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Fetches the signed-in user's profile with the new token; onCompleted runs when the
            // asynchronous request finishes.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override

                public void onCompleted(JSONObject object, GraphResponse response) {
                    AppLog.Log(" gat facebook ", String.valueOf(object));
                    // A failed Graph request hands no profile.
                    if (object == null) {
                        LoginManager.getInstance().logOut();
                        Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_serverFailMessage), getActivity(), false);
                        return;
                    }
                    try {
                        // JSONObject.getString throws JSONException when a key is absent, so a
                        // missing email, name or id jumps straight to the catch and no login task
                        // starts.
                        String email = object.getString("email");

                        String first_name = object.getString("first_name");
                        String last_name = object.getString("last_name");
                        String id = object.getString("id");

                        // Facebook reuses the social login task with provider type "Facebook" and
                        // the Facebook user id in place of a Google id.
                        new GetLoginWithGoogle(getActivity(), first_name, last_name, email, id, "Facebook").execute();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Logging out drops the half-finished Facebook session, so the next tap
                        // starts a fresh login.
                        LoginManager.getInstance().logOut();
                        Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_facebookEmail), getActivity(), false);
                    }
                }
            });

            Bundle parameters = new Bundle();

            // onCompleted reads only id, first_name, last_name and email from the reply.
            parameters.putString("fields", "id,name,first_name,last_name,email,gender,birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }

        // Cancel and error leave the screen as it is and show no message.
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {

        }
    };


    @Override
    public void onClick(View v) {

        // Views are matched by identity against the fields set in InitView and in the forgot
        // dialog.
        if (v == signIn_btn) {
            Util.hideSoftKeyboard(getActivity());
            // A login screen opened over this one and closed again took the shared client with it.
            if (Util.google_api_client == null)
                buidNewGoogleApiClient();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(Util.google_api_client);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult carrying RC_SIGN_IN.
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }


        else if (v == tvForgot) {
            // A titleless, non-cancelable dialog, so the back key does not close it; only the
            // cancel and submit buttons do. The transparent window background leaves the layout's
            // own background visible.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            dialog.setCancelable(false);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.forgot_activity);

            // Widens the window to full screen width after the content is set.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            edtEmailId = (EditText) dialog.findViewById(R.id.forgot_activity_edt_email);
            btnSubmit = (CircleImageView) dialog.findViewById(R.id.forgot_activity_btn_submit);
            CircleImageView cnsl = (CircleImageView) dialog.findViewById(R.id.forgot_cancel);
            cnsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.show();
            edtEmailId.requestFocusFromTouch();
            // Submit dismisses the dialog whatever callsubmit decides, so a validation message
            // appears after the dialog has closed.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callsubmit();
                    dialog.dismiss();
                }
            });

            // Done on the keyboard calls callsubmit without dismissing, so on this path the dialog
            // stays open.
            edtEmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                    boolean result = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        callsubmit();
                        result = true;
                    }
                    return result;
                }
            });
        } else if (v == tvSignUp) {
            Bundle bundle = new Bundle();
            // Sign-up receives the same "beckScreen" value this screen was given.
            bundle.putString("beckScreen", beckKeyFragment);
            fragmentHandler.addFragment(getActivity(), R.id.container, new SignUpFragment(), null, bundle, true, "SignUpFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        } else if (v == btnLogin) {
            callLoginNormal();
        }
    }


    /**
     * Checks run in order: network, then all three field tests, then which one failed. Worked
     * example: email "abc" and password "x" fail the first test on the email format, pass the
     * second, and show msg_emailValid; an empty email or password shows msg_enterValus.
     */
    private void callLoginNormal() {
        if (Util.isNetworkAvailable(getActivity())) {
            if (Util.isEmailValid(edtEmail.getText().toString()) && Util.isNotEmpaty(edtPassword.getText().toString()) && Util.isNotEmpaty(edtEmail.getText().toString())) {
                new GetLoginTask(getActivity(), edtEmail.getText().toString(), edtPassword.getText().toString()).execute();
            } else if (Util.isNotEmpaty(edtEmail.getText().toString()) && Util.isNotEmpaty(edtPassword.getText().toString())) {
                if (!Util.isEmailValid(edtEmail.getText().toString())) {
                    Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), getActivity(), false);
                } else {
                    Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), getActivity(), false);
                }
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), getActivity(), false);
            }
        } else {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), getActivity(), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Log("get call back ", requestCode + "  " + request_code + "  " + String.valueOf(data));
        if (data != null) {
            // Every result that carries an intent goes to the Facebook callback manager first,
            // whatever its request code; a result without an intent skips it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A result without an intent or without Google's extras gives no sign-in result.
            AppLog.Log("TAG", "handleSignInResult:" + (result != null && result.isSuccess()));
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // The display name is split on single spaces, so "Ana Maria Lopez" gives first
                // name "Ana" and last name "Maria", and the third word is dropped.
                String nameParts[] = acct.getDisplayName().split(" ");
                // a display name may consist of a single word
                String lastName = nameParts.length > 1 ? nameParts[1] : "";
                AppLog.Log("TAG", "post :" + nameParts[0] + "  " + lastName + "  " + acct.getEmail() + "  " + acct.getId());


                new GetLoginWithGoogle(getActivity(), nameParts[0], lastName, acct.getEmail(), acct.getId(), "Google").execute();
                // After the backend login starts, the default account is cleared so the next
                // Google tap shows the account chooser again.
                if (Util.google_api_client.isConnected()) {
                    Util.google_api_client.clearDefaultAccountAndReconnect();
                    Util.google_api_client.disconnect();
                }
            } else if (Util.google_api_client.isConnected()) {
                Util.google_api_client.clearDefaultAccountAndReconnect();
                Util.google_api_client.disconnect();
                Util.google_api_client.connect();
            }

        }

    }


    /**
     * Order decides the message: with no network, "no internet" is shown even when the field is
     * empty; with network, emptiness is reported before a bad format.
     */
    private void callsubmit() {
        if (Util.isNetworkAvailable(getActivity()) && Util.isEmailValid(edtEmailId.getText().toString())) {
            new GetPasswordTask(getActivity(), edtEmailId.getText().toString()).execute();
        } else if (!Util.isNetworkAvailable(getActivity())) {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), getActivity(), false);
        } else if (!Util.isNotEmpaty(edtEmailId.getText().toString())) {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_enterValus), getActivity(), false);
        } else if (!Util.isEmailValid(edtEmailId.getText().toString())) {
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.msg_emailValid), getActivity(), false);
        }
    }


    @Override
    public void onResume() {
        // The value is trimmed, so a customerId of only spaces counts as logged out. Once a login
        // has stored one, the screen removes itself by popping the back stack, or through
        // onBackPressed when the stack is empty.
        if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                onBackPressed();
            }
            Util.hideSoftKeyboard(getActivity());
        }
        // The exit checks run before the superclass's onResume.
        super.onResume();
    }



    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // handle error, notify of error depending if there is an error resolution

        //if result does not has error resolution dispaly default error dialog
        if (!result.hasResolution()) {
            google_api_availability.getErrorDialog(getActivity(), result.getErrorCode(), request_code).show();
        }

        // otherwise try to resolve the error unless a resolution is already in progress
        else if (!is_intent_inprogress) {
            // Stored so resolveSignInError can read it.
            connection_result = result;
            resolveSignInError();
        }

    }


    private void resolveSignInError() {
        if (connection_result.hasResolution()) {
            try {
                is_intent_inprogress = true;
                // Launches the resolution from the hosting activity, so its result goes to the
                // activity's onActivityResult rather than this fragment's.
                connection_result.startResolutionForResult(getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST);
                AppLog.Log("resolve error", "sign in error resolved");
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                is_intent_inprogress = false;
                Util.google_api_client.connect();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with startTracking in facebookSDKInitialize.
        accessTokenTracker.stopTracking();
        // The shared client is managed by this screen's activity and reports to this fragment, so
        // it goes with them; the next login screen builds its own.
        if (Util.google_api_client != null) {
            Util.google_api_client.disconnect();
            // stopAutoManage frees the activity's auto-manage slot; without it, building another
            // auto-managed client on the same activity throws IllegalStateException.
            Util.google_api_client.stopAutoManage((MainActivity) getActivity());
            Util.google_api_client = null;
        }
    }


    /**
     * Logs in through a social provider for both Google and Facebook, with type naming the
     * provider. As an inner class it reads the fragment's dialog, fragment manager and resumed
     * state.
     */
    public class GetLoginWithGoogle extends AsyncTask<Void, Void, Integer> {
        private Activity mActivity;
        private String email, type, firstName, LastName, googleId;
        private WSLoginWithSocialLoginGoogle wsLoginWithSocialLoginGoogle;

        public GetLoginWithGoogle(Activity activity, String firstName, String LastName, String emaiid, String googleId, String ProviderType) {
            this.mActivity = activity;
            this.email = emaiid;
            this.firstName = firstName;
            this.LastName = LastName;
            this.googleId = googleId;
            this.type = ProviderType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            // Not cancelable, so the user cannot dismiss the spinner while the request runs.
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The service object is kept in a field so onPostExecute can read its message; a
            // result of 1 means success.
            wsLoginWithSocialLoginGoogle = new WSLoginWithSocialLoginGoogle(mActivity);
            return wsLoginWithSocialLoginGoogle.executeWebservice(email, firstName, LastName, googleId, type);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (result == 1) {
                // Updates the navigation drawer and the cart; the cast means the host activity
                // must be MainActivity.
                NavigationDrawerFragment.Setupafterlogin();
                ((MainActivity) mActivity).cartsetData();
                Util.hideSoftKeyboard(getActivity());
                // Ends the Facebook SDK session once the backend login succeeds, so the next
                // Facebook login starts fresh.
                if (type.equalsIgnoreCase("Facebook"))
                    LoginManager.getInstance().logOut();
                // Fragment transactions committed after the state is saved throw
                // IllegalStateException, so the switch to the home screen happens only while the
                // fragment is resumed.
                if (isResumed()) {
                    Util.Clear_All_Fragment_forall(fragmentManager);
                    fragmentHandler.addFragment(mActivity, R.id.container, new HomeFragmentSliderWithCategary(), null, null, true, "HomeFragmentSliderWithCategary", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                }

            } else {
                // Any result other than 1 shows the message the service returned.
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsLoginWithSocialLoginGoogle.getMessage(), mActivity, false);
            }
        }
    }


    /**
     * Password login; on success it returns to the previous screen by popping this one off the
     * back stack.
     */
    public class GetLoginTask extends AsyncTask<Void, Void, Integer> {
        private Activity mActivity;
        private String email, password;
        private WSLogin wsLogin;

        public GetLoginTask(Activity activity, String emaiid, String password) {
            this.mActivity = activity;
            this.email = emaiid;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on the background thread and returns 1 when the credentials are accepted.
            wsLogin = new WSLogin(mActivity);
            return wsLogin.executeWebservice(email, password);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (result == 1) {
                NavigationDrawerFragment.Setupafterlogin();
                ((MainActivity) mActivity).cartsetData();
                Util.hideSoftKeyboard(getActivity());
                // With the app in the background the back stack can't change: onResume leaves
                // the screen on return.
                if (isResumed())
                    fragmentManager.popBackStack();
            } else {
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsLogin.getMessage(), mActivity, false);
            }
        }
    }

    /**
     * Requests a password reset email. Its own mDialog field shadows the fragment's, so a login
     * task's spinner is never replaced by this one.
     */
    public class GetPasswordTask extends AsyncTask<Void, Void, Integer> {
        private Activity mActivity;
        private String email;
        private WSFogotPassword wsFogotPassword;
        private ProgressDialog mDialog = null;

        public GetPasswordTask(Activity activity, String emaiid) {
            this.mActivity = activity;
            this.email = emaiid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsFogotPassword = new WSFogotPassword(mActivity);
            // A result of 1 means the service accepted the request.
            return wsFogotPassword.executeWebservice(email);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // Both outcomes show the service's message; only the last argument to displayDialog
            // differs, true on success.
            if (result == 1) {
                Util.displayDialog(getResources().getString(R.string.app_name), wsFogotPassword.getMessage(), mActivity, true);
            } else {
                Util.displayDialog(getResources().getString(R.string.app_name), wsFogotPassword.getMessage(), mActivity, false);
            }

        }
    }
}
