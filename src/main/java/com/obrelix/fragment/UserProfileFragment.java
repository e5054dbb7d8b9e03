/*
 * Shows the user's account screen. Four rows each open an account activity, two rows push a
 * wishlist or notification fragment, and a switch sends newsletter subscription changes to the
 * server. onCreateView binds the views and calls InitView to set row visibility and the switch
 * from stored preferences. Only after that does it attach the switch listener, so the initial
 * setChecked starts no request. Toggling the switch runs GetSubscribeTask, which shows a blocking
 * spinner, calls WSSubscribe off the main thread and, on failure, puts the switch back without
 * re-triggering the listener. Logout blanks stored identity keys and restarts MainActivity.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.AddressBookActivity;
import com.obrelix.ObreLixApplication;
import com.obrelix.MainActivity;
import com.obrelix.MyOrderDetailActivity;
import com.obrelix.PersonalInformationActivity;
import com.obrelix.R;
import com.obrelix.ResetPasswordActivity;
import com.obrelix.comman.Util;
import com.obrelix.webservices.WSSubscribe;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private TextView tvPersonalInfo, tvChangePassword, tvMyOrders, tvAddress;
    private FragmentManager fragmentManager;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private FragmentHandler fragmentHandler;
    private TextView notification, buylater, logout;
    /**
     * Static, so all instances share one reference; onCreateView reassigns it each time, and
     * InitView and the logout branch read it from here.
     */
    private static ObreLixApplication application;
    private SharedPreferences preferences;
    /**
     * InitView reads it; it holds the widget from this fragment's view.
     */
    private LinearLayout llSubscribtion;
    /**
     * Bound to the same layout id as llSubscribtion, so both fields name one view; only
     * llSubscribtion is read in this class.
     */
    LinearLayout newsletter;
    SwitchCompat newsletterswitch;
    /**
     * Kept in a field so GetSubscribeTask can detach and later reattach this exact listener around
     * a revert.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;

    public UserProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_profile_fragment, container, false);
        fragmentHandler = new FragmentHandler();
        fragmentManager = getFragmentManager();
        // The application context is cast to ObreLixApplication, which supplies the shared
        // preferences read by InitView and written on logout.
        application = (ObreLixApplication) getActivity().getApplicationContext();
        preferences = application.getSharedPreferences();
        buylater = (TextView) view.findViewById(R.id.user_wishlist);
        notification = (TextView) view.findViewById(R.id.user_notification);
        logout = (TextView) view.findViewById(R.id.user_logout);
        tvPersonalInfo = (TextView) view.findViewById(R.id.user_profile_tv_parsonalInfo);
        tvChangePassword = (TextView) view.findViewById(R.id.user_profile_tv_changePassword);
        tvMyOrders = (TextView) view.findViewById(R.id.user_profile_tv_myOrders);
        tvAddress = (TextView) view.findViewById(R.id.user_profile_tv_addressBook);
        newsletter = (LinearLayout) view.findViewById(R.id.user_profile_ll_subscribe);
        newsletterswitch = (SwitchCompat) view.findViewById(R.id.user_profile_subscribe_toggleButton);
        llSubscribtion = (LinearLayout) view.findViewById(R.id.user_profile_ll_subscribe);
        tvPersonalInfo.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        tvMyOrders.setOnClickListener(this);
        logout.setOnClickListener(this);
        notification.setOnClickListener(this);
        buylater.setOnClickListener(this);
        // Runs before the listener is attached below, so its setChecked call only mirrors the
        // stored value and sends nothing to the server.
        InitView();
        // Every toggle starts one request: checked sends 1 and unchecked sends 0, and a later
        // revert depends on that value.
        newsletterswitch.setOnCheckedChangeListener(switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    new GetSubscribeTask(getActivity(),1).execute();
                }
                else
                {
                    new GetSubscribeTask(getActivity(),0).execute();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Needs onCreateView to have filled the widget fields first.
     */
    public void InitView() {
        SharedPreferences preferences = application.getSharedPreferences();
        // The row shows only when "newsletter" equals "1" ignoring case; a missing key yields ""
        // and hides the row.
        if (preferences.getString("newsletter", "").equalsIgnoreCase("1")) {
            llSubscribtion.setVisibility(View.VISIBLE);
        } else {
            llSubscribtion.setVisibility(View.GONE);
        }
        // Any value other than "1", including the default used when the key is absent, leaves the
        // switch off.
        if (preferences.getString("subscriber", "3").equalsIgnoreCase("1")) {
            newsletterswitch.setChecked(true);
        } else {
            newsletterswitch.setChecked(false);
        }
        // Accounts stored with the "SocialLogin" flag get no change-password row; all others see
        // it.
        if (preferences.getBoolean("SocialLogin", false)) {
            tvChangePassword.setVisibility(View.GONE);
        } else {
            tvChangePassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so every clickable row must be
        // one of these fields to be handled.
        if (v == tvPersonalInfo) {
            Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
            startActivity(intent);
        }else if (v == tvChangePassword) {
            Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
            startActivity(intent);
        } else if (v == tvMyOrders) {
            Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
            startActivity(intent);
        } else if (v == tvAddress) {
            Intent intent = new Intent(getActivity(), AddressBookActivity.class);
            startActivity(intent);
        } else if (v == logout) {
            // Logout blanks the identity keys with empty strings rather than removing them and
            // clears "SocialLogin"; other keys such as "subscriber" are kept.
            SharedPreferences preferences = application.getSharedPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("customerId", "");
            editor.putBoolean("SocialLogin", false);

            editor.putString("email", "");

            editor.putString("firstname","");
            editor.putString("lastname","");

            editor.commit();
            // The running MainActivity, reached through its static field, is finished before a new
            // one is started. The user then lands on a fresh main screen whose "ScreenOpen" and
            // "id" extras are empty.
            MainActivity.mainActivity.finish();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("ScreenOpen", "");
            intent.putExtra("id", "");
            startActivity(intent);
        } else if (v == buylater) {
            // Reads the name of the topmost back-stack entry, and the wishlist is added only when
            // it is not already on top, so repeat taps don't stack copies. It goes onto the back
            // stack under the name "WishlistFragment", which is the name this check matches on the
            // next tap.
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            if (!getFragmentManager().getBackStackEntryAt(backStackEntryCount - 1).getName()
                    .equalsIgnoreCase("WishlistFragment")) {
                fragmentHandler.addFragment(getActivity(), R.id.container, new WishlistFragment(), null, null, true,
                        "WishlistFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
            }
        } else if (v == notification) {
            // Same guard as the wishlist branch, keyed on the name "NotificationFragment".
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            if (!getFragmentManager().getBackStackEntryAt(backStackEntryCount - 1).getName()
                    .equalsIgnoreCase("NotificationFragment")) {
                fragmentHandler.addFragment(getActivity(), R.id.container, new NotificationFragment(), null, null, true,
                        "NotificationFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
            }
        }
    }
    /**
     * Sends the newsletter change. subscribe is 1 to subscribe and 0 to unsubscribe, and a result of 1
     * counts as success.
     */
    public class GetSubscribeTask extends AsyncTask<Void, Void, Integer> {

        private WSSubscribe wsGetSubscribe;
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        private int subscribe;

        public GetSubscribeTask(Activity activity,int subscribe) {
            this.mActivity = activity;
            this.subscribe = subscribe;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) blocks back-key and outside-touch cancelling, so the listener
            // below fires only on an explicit cancel() of the dialog.
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not interrupt doInBackground; the request runs on, and
                    // AsyncTask then calls onCancelled instead of onPostExecute.
                    GetSubscribeTask.this.cancel(false);
                }
            });

        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetSubscribe = new WSSubscribe(mActivity);
            // Runs on a worker thread; the returned code decides success in onPostExecute, and the
            // WSSubscribe instance is kept for its message.
            return wsGetSubscribe.executeWebservice(subscribe);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The spinner closes before any result dialog, on success or failure.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Only 1 counts as success; any other code takes the revert branch, and both branches
            // show the service's message.
            if (result == 1) {
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name),
                        wsGetSubscribe.getMessage(), mActivity, false);
            } else {
                // Request failed: revert the switch to its previous state
                newsletterswitch.setOnCheckedChangeListener(null);
                // With the listener detached, setChecked below starts no new task. A failed
                // subscribe (1) turns the switch back off, and a failed unsubscribe (0) turns it
                // back on.
                if (subscribe == 1){

                    newsletterswitch.setChecked(false);
                }
                else {
                    newsletterswitch.setChecked(true);
                }
                // Reattaching the saved listener lets later user toggles send requests again.
                newsletterswitch.setOnCheckedChangeListener(switchListener);
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name),
                        wsGetSubscribe.getMessage(), mActivity, false);
            }
        }
    }

}
