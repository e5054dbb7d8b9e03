package com.obrelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.obrelix.comman.Util;

import java.util.Iterator;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Shop;
import shopserver.ShopServer;

/**
 * Runs each test against the shop server's replacement on localhost:8765 (the port strings.xml
 * names), reset to its seed before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShopServer server;
    protected Shop shop;
    protected ObreLixApplication application;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(8765);
        server.reset();
        shop = server.shop;
        application = (ObreLixApplication) RuntimeEnvironment.getApplication();
        // This host has no Play services: Facebook's SDK then finds no ad-id service to bind.
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Statics outlive a test: FacebookSdk keeps the first test's application, through which the
        // drawer and the OneSignal handler reach the application, and the Google client is shared.
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", application);
        Util.google_api_client = null;
    }

    /** Stores the configuration as SplashActivity does after a good launch. */
    protected void storeConfiguration() throws Exception {
        SharedPreferences.Editor edit = application.getSharedPreferences().edit();
        for (Iterator<String> keys = shop.configuration.keys(); keys.hasNext(); ) {
            String key = keys.next();
            edit.putString(key, shop.configuration.getString(key));
        }
        String colour = shop.configuration.getString("themecolor");
        edit.putString("apiToken", shop.configuration.getString("api_token")).putString("clr", colour)
                .putString("listUiMode", "1").commit();
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("clr", colour).commit();
    }

    /** Stores the seeded customer as the login screens do after a good login. */
    protected Shop.Customer logIn(String email) {
        Shop.Customer customer = shop.customer(email);
        SharedPreferences.Editor edit = application.getSharedPreferences().edit();
        edit.putString("customerId", customer.id);
        edit.putString("email", customer.email);
        edit.putString("firstname", customer.firstname);
        edit.putString("lastname", customer.lastname);
        edit.commit();
        return customer;
    }

    /** Runs the main looper until the condition holds: AsyncTasks work on their own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the AsyncTasks started so far have delivered: execute() runs them one at a time. */
    protected static void waitForTasks() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] done = new boolean[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** The message of the newest message dialog, once one is showing. */
    protected static String dialogMessage() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
