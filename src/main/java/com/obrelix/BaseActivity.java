/*
 * Base screen for the app's activities. Each instance registers a receiver in onCreate and
 * unregisters it in onDestroy, so a broadcast from closeAllActivities finishes every instance that
 * has not yet been destroyed. It also tints the status bar on Lollipop and later. Between onResume
 * and onPause it marks the application as open, so that flag follows whichever subclass is in
 * front.
 */
package com.obrelix;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

@SuppressLint("NewApi")
public class BaseActivity extends ActionBarActivity {

    /**
     * Both the sender in closeAllActivities and the filter built below use this action, so the two
     * stay matched.
     */
    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.obrelix.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";
    /**
     * One receiver per activity instance; as an inner class it finishes the activity that owns it.
     */
    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

    /**
     * Intent filter that is used to register the receiver.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();

    /**
     * Creates the intent filter that is used to register receiver.
     */
    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        return filter;
    }

    /**
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the unregister in onDestroy. A subclass that overrides either hook must
        // keep the super call, or the receiver is left registered or unregistered twice.
        registerBaseActivityReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // FLAG_TRANSLUCENT_STATUS is cleared and system bar drawing is turned on first, since
            // setStatusBarColor has no effect without both.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.myPrimaryColor));
        }
    }

    /**
     * Registers receiver to listen for base activity.
     */
    protected void registerBaseActivityReceiver() {
        registerReceiver(baseActivityReceiver, INTENT_FILTER);
    }

    /**
     * Unregisters receiver.
     */
    protected void unRegisterBaseActivityReceiver() {
        unregisterReceiver(baseActivityReceiver);
    }

    /**
     * Fires broadcast action to finish all opened activities.
     */
    protected void closeAllActivities() {
        // The broadcast reaches every registered receiver, this activity's own included, so the
        // caller finishes too.
        sendBroadcast(new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION));
    }

    /**
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    /**
     * Broadcast receiver to listen various intents.
     */
    public class BaseActivityReceiver extends BroadcastReceiver {

        /**
         * (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.
         * Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
                finish();
            }
        }
    }

    public void hasInternetConnection() {
        Toast.makeText(this, "Connect to net", Toast.LENGTH_SHORT).show();
    }

    public void hasNoInternetConnection() {
        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT)
            .show();
    }

    @Override
    protected void onResume() {

        // The flag is set after super.onResume and cleared before super.onPause, so it is true
        // only between those calls; moving from one subclass to another clears it and then sets it
        // again.
        super.onResume();
        ((ObreLixApplication) getApplicationContext()).setAppOpen(true);
    }

    @Override
    protected void onPause() {
        ((ObreLixApplication) getApplicationContext()).setAppOpen(false);
        super.onPause();
    }

}
