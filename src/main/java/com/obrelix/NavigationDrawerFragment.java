/*
 * Builds and drives the app's side navigation drawer: an account header, profile links, a
 * newsletter switch, policy, contact, rate and share items, and a menu list that GetMenuTask loads
 * when the network is up. The host activity must call setup with its DrawerLayout and Toolbar;
 * until then mDrawerLayout is null, so closeDrawer only hides the keyboard and isDrawerOpen
 * returns false. The header views are kept in static fields so the static Setupafterlogin can
 * refresh them from the application's preferences, which works only after onCreateView has
 * assigned them. The account, login and policies items close the drawer and, 1000 ms later, push a
 * fragment unless the top back-stack entry already has that name. The profile items start
 * activities instead. Toggling the newsletter switch runs GetSubscribeTask, which puts the switch
 * back if the request fails.
 */
package com.obrelix;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelix.comman.GetMenuTask;
import com.obrelix.comman.Util;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.FragmentHandler.ANIMATION_TYPE;
import com.obrelix.fragment.LoginFragment;
import com.obrelix.fragment.PoliciesFragment;
import com.obrelix.fragment.UserProfileFragment;
import com.obrelix.webservices.WSSubscribe;
import com.facebook.FacebookSdk;

public class NavigationDrawerFragment extends Fragment
{

    /**
     * Bundle key that onSaveInstanceState writes mCurrentSelectedPosition under and onCreate reads
     * it back from.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Default-preferences key set to true the first time the drawer is opened; while it is false
     * and the fragment is not being restored, setup opens the drawer by itself.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Host activity, cast in onAttach and set back to null in onDetach.
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Created in setup; onConfigurationChanged and onOptionsItemSelected use it directly, so they
     * rely on setup having run first.
     */
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The view DrawerLayout opens and closes; setup swaps in its parent when the fragment view
     * sits inside a ScrimInsetsFrameLayout.
     */
    private View mFragmentContainerView;
    private FragmentHandler fragmentHandler;
    private boolean mUserLearnedDrawer;
    /**
     * True when onCreate received saved state; it stops setup from opening the drawer on its own
     * after a recreation.
     */
    private boolean mFromSavedInstanceState;
    private int mCurrentSelectedPosition = 0;
    /**
     * Static so the static Setupafterlogin can reach them; each onCreateView overwrites them, so
     * they point at the views of the latest inflation.
     */
    static LinearLayout newsletter, llforcontactus, llforpolicies, changepassword, llforratetheapp, llforsharetheapp;
    private LinearLayout linGuest;
    /**
     * Submenu under the login header; onCreateView hides it and the login tap handler keeps it
     * hidden.
     */
    public static LinearLayout childlogin;
    public static ImageView plus;
    /**
     * Shared by Setupafterlogin, which sets its state from preferences, and by GetSubscribeTask,
     * which reverts it after a failed request.
     */
    static SwitchCompat newsletterswitch;
    /**
     * Kept so GetSubscribeTask can detach and then reattach the same listener around its
     * programmatic setChecked calls.
     */
    private OnCheckedChangeListener switchListener;
    /**
     * Assigned only in onCreateView, so Setupafterlogin must not run before the first view has
     * been created.
     */
    private static ObreLixApplication application;
    static TextView heading, hello, signin;
    /**
     * 0 while the dropdown icon shows and 1 while the dropup icon shows; reset to 0 on every
     * onCreateView.
     */
    int arrowState = 0;
    LinearLayout accountll;
    SharedPreferences sp;
    /**
     * Read from preferences in onCreate and used only in a log line.
     */
    String clr;

    public NavigationDrawerFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        clr = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("clr", "#e31ce");
        // Restores whether the drawer has been opened before; onDrawerOpened keeps this field and
        // the preference in step.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);


        // Used for the profile and policies screens; the login screen goes through the static
        // MainActivity.fragmentHandler.
        fragmentHandler = new FragmentHandler();

        if (savedInstanceState != null)
        {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

        // Unless setup has already run, mDrawerLayout is still null here, so this call only hides
        // the soft keyboard.
        closeDrawer();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
    {


        Util.hideSoftKeyboard(getActivity());
        arrowState = 0;
        // Inflated with a null parent, so the layout parameters on the menu_ui root are not
        // applied against the container.
        View view = inflater.inflate(R.layout.menu_ui, null);
        LinearLayout llMenuHome = (LinearLayout) view.findViewById(R.id.menu_ui_ll_home);
        Log.e("INDIALOG", "clr" + clr);
        // Requires the application object to be a ObreLixApplication, otherwise the cast
        // throws.
        application = (ObreLixApplication) FacebookSdk.getApplicationContext();
        LinearLayout loginlayout = (LinearLayout) view.findViewById(R.id.menu_ui_login);
        LinearLayout personalinfo = (LinearLayout) view.findViewById(R.id.personalinfo);
        changepassword = (LinearLayout) view.findViewById(R.id.changepassword);
        LinearLayout myorders = (LinearLayout) view.findViewById(R.id.myorders);
        LinearLayout addressbook = (LinearLayout) view.findViewById(R.id.addressbook);
        newsletter = (LinearLayout) view.findViewById(R.id.newslettersubscription);

        llforcontactus = (LinearLayout) view.findViewById(R.id.contactus);
        llforpolicies = (LinearLayout) view.findViewById(R.id.policies);
        llforratetheapp = (LinearLayout) view.findViewById(R.id.ratetheapp);
        llforsharetheapp = (LinearLayout) view.findViewById(R.id.sharetheapp);
        accountll = (LinearLayout) view.findViewById(R.id.accountll);
        hello = (TextView) view.findViewById(R.id.hello);
        signin = (TextView) view.findViewById(R.id.signin);
        accountll.setVisibility(View.VISIBLE);
        view.findViewById(R.id.llview);
        newsletterswitch = (SwitchCompat) view.findViewById(R.id.user_profile_subscribe_toggleButton);
        childlogin = (LinearLayout) view.findViewById(R.id.childlogin);
        childlogin.setVisibility(View.GONE);
        heading = (TextView) view.findViewById(R.id.txtlogin);
        plus = (ImageView) view.findViewById(R.id.menu_plus_icon);
        plus.setImageResource(R.drawable.dropdown);
        // Runs only after every static view it writes has been looked up, and before the switch
        // listener exists, so its setChecked call sends no request.
        Setupafterlogin();
        // Once this is set, any change to the checked state sends a request, including a later
        // setChecked from Setupafterlogin that flips the value.
        newsletterswitch.setOnCheckedChangeListener(switchListener = new OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {

                    // Passes 1 to subscribe and 0 to unsubscribe; GetSubscribeTask hands this
                    // value to the web service.
                    new GetSubscribeTask(getActivity(), 1).execute();
                }
                else
                {
                    new GetSubscribeTask(getActivity(), 0).execute();
                }
            }
        });
        accountll.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The drawer starts closing now, and the screen change is posted to run 1000 ms
                // later on the main thread.
                closeDrawer();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.e("click", "clllcllclclc");
                        // Setupafterlogin leaves signin empty when logged in and sets it to "Sign
                        // in" otherwise, so this branch is the logged-in case.
                        if (!signin.getText().toString().trim().equals("Sign in"))
                        {
                            // Reads the top back-stack entry; this assumes the stack is non-empty,
                            // since with a count of 0 the index passed is -1.
                            String backEnterStateName = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();

                            Log.e("click", "clllcllclclcaccelse");
                            // Skips the push when the profile is already on top, so repeated taps
                            // do not stack copies of it.
                            if (!backEnterStateName.equalsIgnoreCase("UserProfileFragment"))
                            {
                                Log.e("click", "clllcllclclcelsein");
                                fragmentHandler.addFragment(getActivity(), R.id.container, new UserProfileFragment(), null, null, true, "UserProfileFragment", 0, ANIMATION_TYPE.NONE);
                            }
                        }
                        else
                        {
                            // The guest path reads the static MainActivity.fragmentManager instead
                            // of this fragment's own manager.
                            String backEnterStateName = MainActivity.fragmentManager.getBackStackEntryAt(MainActivity.fragmentManager.getBackStackEntryCount() - 1).getName();
                            Log.e("click", "clllcllclclcaccount");
                            // The login screen is not pushed while the login, sign-up or
                            // forgot-password screen is on top.
                            if (!backEnterStateName.equalsIgnoreCase("LoginFragment") && !backEnterStateName.equalsIgnoreCase("SignUpFragment") && !backEnterStateName.equalsIgnoreCase("FogotPasswordFragment"))
                            {
                                Log.e("click", "clllcllclclcaccin");
                                Bundle setBundle = new Bundle();
                                // Tells LoginFragment which screen the user came from, under the
                                // key "beckScreen".
                                setBundle.putString("beckScreen", "Home");
                                MainActivity.fragmentHandler.addFragment(getActivity(), R.id.container, new LoginFragment(), null, setBundle, true, "LoginFragment", 0, ANIMATION_TYPE.NONE);
                            }
                        }
                    }
                }, 1000);

            }
        });

        loginlayout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A customerId that is non-empty after trimming means logged in; Setupafterlogin
                // uses the same test.
                if (application.getSharedPreferences().getString("customerId", "").trim().length() > 0)
                {
                    // Logged in: each tap flips the arrow icon and arrowState between 0 and 1.
                    if (arrowState == 0)
                    {
                        // Both branches keep childlogin hidden, so a tap while logged in only
                        // swaps the arrow icon.
                        childlogin.setVisibility(View.GONE);
                        plus.setImageResource(R.drawable.dropup);
                        arrowState = 1;
                    }
                    else
                    {
                        childlogin.setVisibility(View.GONE);
                        plus.setImageResource(R.drawable.dropdown);
                        arrowState = 0;
                    }
                }
                else
                {
                    // Guest tap: same 1000 ms delay and back-stack check as the guest branch of
                    // the account row.
                    closeDrawer();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String backEnterStateName = MainActivity.fragmentManager.getBackStackEntryAt(MainActivity.fragmentManager.getBackStackEntryCount() - 1).getName();
                            if (!backEnterStateName.equalsIgnoreCase("LoginFragment") && !backEnterStateName.equalsIgnoreCase("SignUpFragment") && !backEnterStateName.equalsIgnoreCase("FogotPasswordFragment"))
                            {
                                Bundle setBundle = new Bundle();
                                setBundle.putString("beckScreen", "Home");
                                MainActivity.fragmentHandler.addFragment(getActivity(), R.id.container, new LoginFragment(), null, setBundle, true, "LoginFragment", 0, ANIMATION_TYPE.NONE);
                            }
                        }
                    }, 1000);
                }
                Log.e("asdlskdj", "" + fragmentHandler);
            }
        });
        linGuest = (LinearLayout) view.findViewById(R.id.lin_guest);


        llforcontactus.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);


            }
        });
        llforsharetheapp.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                String appPackageName = FacebookSdk.getApplicationContext().getPackageName();
                // The shared text is the store web link for this app's package name, taken from
                // the FacebookSdk application context.
                String linkToshare = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, linkToshare);

                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        llforratetheapp.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                String appPackageName = FacebookSdk.getApplicationContext().getPackageName();
                try
                {
                    // Tries the market: URI first; if no installed activity can handle it, the
                    // catch opens the same page over https.
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        llforpolicies.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                closeDrawer();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Checks the top entry of this fragment's FragmentManager, so a policies
                        // screen already on top is not added again.
                        String backEnterStateName = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
                        if (!backEnterStateName.equalsIgnoreCase("PoliciesFragment"))
                        {
                            fragmentHandler.addFragment(getActivity(), R.id.container, new PoliciesFragment(), null, null, true, "PoliciesFragment", 0, ANIMATION_TYPE.NONE);
                        }
                    }
                }, 1000);


            }
        });
        personalinfo.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                startActivity(intent);
            }
        });
        changepassword.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        myorders.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });
        addressbook.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), AddressBookActivity.class);
                startActivity(intent);
            }
        });


        final LinearLayout llMenu = (LinearLayout) view.findViewById(R.id.menu_ui_ll);
        final TextView tvNet = (TextView) view.findViewById(R.id.menu_tv_no_internet);
        // With a network, GetMenuTask fills llMenu and receives tvNet as well; without one, tvNet
        // shows a message asking for a tap to reload.
        if (Util.isNetworkAvailable(getActivity()))
        {
            tvNet.setVisibility(View.GONE);
            new GetMenuTask(getActivity(), llMenu, tvNet).execute();
        }
        else
        {
            tvNet.setVisibility(View.VISIBLE);
            tvNet.setText(getResources().getString(R.string.tag_noInternet) + "\n\nClick to reload");
        }

        // A tap on the message repeats the same network check, so the menu can load once a
        // connection returns.
        tvNet.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (Util.isNetworkAvailable(getActivity()))
                {
                    tvNet.setVisibility(View.GONE);
                    new GetMenuTask(getActivity(), llMenu, tvNet).execute();
                }
                else
                {
                    tvNet.setVisibility(View.VISIBLE);
                    tvNet.setText(getResources().getString(R.string.tag_noInternet) + "\n\nClick to reload");
                }
            }
        });

        return view;
    }

    /**
     * Static refresh of the header and account rows from the application's preferences. For
     * example, with customerId "7", firstname "F" and lastname "L", hello becomes "Hello F L.",
     * signin becomes "", heading becomes "F L" and the plus icon is shown. Without a customerId
     * these read "Hello.", "Sign in" and "Login", and the plus icon is hidden.
     */
    public static void Setupafterlogin()
    {
        SharedPreferences sp = application.getSharedPreferences();
        if (sp.getString("customerId", "").trim().length() > 0)
        {

            hello.setText("Hello " + sp.getString("firstname", "") + " " + sp.getString("lastname", "") + ".");
            signin.setText("");
        }
        else
        {
            hello.setText("Hello.");
            signin.setText("Sign in");
        }

        // Reads the same application preferences again, so the login-header block sees the same
        // customerId as the greeting block above.
        sp = application.getSharedPreferences();
        if (sp.getString("customerId", "").trim().length() > 0)
        {
            Log.e("INDIALOGmruifffff", "clr" + sp.getString("customerId", "").trim().length());
            heading.setText("" + sp.getString("firstname", "") + " " + sp.getString("lastname", ""));

            plus.setVisibility(View.VISIBLE);
        }
        else
        {
            Log.e("INDIALOGelseeee", "clr" + sp.getString("customerId", "").trim().length());
            heading.setText("Login");


            plus.setVisibility(View.GONE);
        }
        // The newsletter row is shown only when "newsletter" equals "1", ignoring case; a missing
        // key reads as empty, which hides it.
        if (sp.getString("newsletter", "").equalsIgnoreCase("1"))
        {
            newsletter.setVisibility(View.VISIBLE);
        }
        else
        {
            newsletter.setVisibility(View.GONE);

        }
        // The default "3" means a missing "subscriber" key leaves the switch off; only "1" turns
        // it on.
        if (sp.getString("subscriber", "3").equalsIgnoreCase("1"))
        {
            newsletterswitch.setChecked(true);
        }
        else
        {
            newsletterswitch.setChecked(false);

        }
        // Users who signed in through a social login get no change-password row.
        if (sp.getBoolean("SocialLogin", false))
        {
            changepassword.setVisibility(View.GONE);
        }
        else
        {

            changepassword.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Also hides the soft keyboard as a side effect, including when onCreateOptionsMenu calls it.
     */
    public boolean isDrawerOpen()
    {
        Util.hideSoftKeyboard(getActivity());
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Must be called by the host activity after this fragment is attached; fragmentId has to name
     * a view that exists in the activity's layout.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar)
    {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        // When the fragment view is wrapped in a ScrimInsetsFrameLayout, the wrapper is the child
        // that DrawerLayout opens and closes.
        if (mFragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout)
        {
            mFragmentContainerView = (View) mFragmentContainerView.getParent();
        }
        mDrawerLayout = drawerLayout;


        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));

        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                // Does nothing more if the fragment has been detached by the time the drawer
                // callback arrives.
                if (!isAdded())
                {
                    return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                if (!isAdded())
                {
                    return;
                }

                // On the first open, records in memory and in preferences that the drawer has been
                // seen; commit writes synchronously.
                if (!mUserLearnedDrawer)
                {

                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
                }
            }
        };

        // Opens the drawer by itself only on a fresh start for a user who has never opened it.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState)
        {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
        // Posted so the toggle's indicator is synced after the current message is handled, once
        // the drawer's open or closed state is settled.
        mDrawerLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mActionBarDrawerToggle.syncState();
            }
        });
        // Hooks the toggle to drawer events; this replaces any listener set on the DrawerLayout
        // earlier.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Safe to call at any point in the lifecycle; before setup it only hides the keyboard.
     */
    public void closeDrawer()
    {
        Util.hideSoftKeyboard(getActivity());
        if (mDrawerLayout != null)
        {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host that does not implement NavigationDrawerCallbacks fails at attach time with
            // an explicit message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its indicator after a configuration change; this dereferences
        // the toggle, so setup must already have run.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        // While the drawer is open, the action bar shows the app name in standard navigation mode.
        if (mDrawerLayout != null && isDrawerOpen())
        {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle handles the home/indicator item and opens or closes the drawer; all other
        // items go to the default handling.
        if (mActionBarDrawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void showGlobalContextActionBar()
    {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }


    private ActionBar getActionBar()
    {
        // Requires the host to be an ActionBarActivity, otherwise the cast throws.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Contract that onAttach enforces on the host activity.
     */
    public static interface NavigationDrawerCallbacks
    {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Sends a subscribe (1) or unsubscribe (0) request behind a modal progress dialog. A
     * result of 1 means success.
     */
    public class GetSubscribeTask extends AsyncTask<Void, Void, Integer>
    {
        private Activity mActivity;

        private ProgressDialog mDialog = null;
        /**
         * Kept after doInBackground so onPostExecute can show the message the web service
         * returned.
         */
        private WSSubscribe wsGetSubscribe;
        /**
         * 1 to subscribe, 0 to unsubscribe; on failure onPostExecute uses it to pick the state the
         * switch goes back to.
         */
        private int subscribe;

        public GetSubscribeTask(Activity activity, int subscribe)
        {
            mActivity = activity;
            this.subscribe = subscribe;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDialog = new ProgressDialog(mActivity, R.style.MyTheme);
            // Not cancelable by the back key or an outside touch, so the cancel listener below
            // runs only if the dialog is cancelled from code.
            mDialog.setCancelable(false);
            mDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.proggress));
            mDialog.show();
            mDialog.setOnCancelListener(new OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    GetSubscribeTask.this.cancel(false);
                }
            });
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            wsGetSubscribe = new WSSubscribe(mActivity);
            // Runs off the main thread; the returned code decides in onPostExecute whether the
            // switch stays or is reverted.
            return wsGetSubscribe.executeWebservice(subscribe);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // Dismisses the progress dialog first, whatever the result is.
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }

            // On success the switch keeps the state the user chose, and only the server message is
            // shown.
            if (result == 1)
            {
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsGetSubscribe.getMessage(), mActivity, false);
            }
            else
            {
                // revert the switch when the request failed
                newsletterswitch.setOnCheckedChangeListener(null);
                // For example, if a subscribe request (1) fails, the switch goes back to off; with
                // the listener detached, this setChecked starts no new task.
                if (subscribe == 1)
                {
                    newsletterswitch.setChecked(false);
                }
                else
                {
                    newsletterswitch.setChecked(true);
                }
                // Reattaches the original listener so the next user toggle sends a request again.
                newsletterswitch.setOnCheckedChangeListener(switchListener);
                Util.displayDialog(mActivity.getResources().getString(R.string.app_name), wsGetSubscribe.getMessage(), mActivity, false);
            }

        }
    }

}
