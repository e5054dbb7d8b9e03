/*
 * Drives SplashActivity under Robolectric, starting from a launcher intent and going through its
 * permission request, the configuration call to the shop server and the hand-off to the next
 * screen. answer() feeds back a permission reply by replaying the request's names with one shared
 * result. nextActivity() polls the shadow for the next started activity that names a component.
 * Each test sets up grants, preferences, server or shop data before launch, so the splash sees
 * that state on its first pass. Outcomes are read from the started intent, toasts, stored
 * preferences and what the shop recorded.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A1: the launch, its configuration, and where the splash goes on. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Granted together before launch in the tests that skip the dialog; the denial test flags a
     * rationale on the first name only.
     */
    private static final String[] PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS};

    private SplashActivity launch() {
        // setup() runs create, start and resume, so whatever the splash begins in those callbacks
        // is already under way when the test inspects it.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static Intent nextActivity(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable pass the intent it saw back out, since
        // it can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                // An intent without a component is not counted, so the wait keeps polling past it
                // for one that names an activity.
                return next[0] != null && next[0].getComponent() != null;
            }
        });
        return next[0];
    }

    /** The user answers the permission dialog; the platform hands the result back. */
    private static void answer(Activity activity, int result) {
        // Takes the permission request the activity started for result and copies back the names
        // it asked for, so the reply matches them one to one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every name gets the same result: for example, five names with PERMISSION_DENIED give
        // five denials.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Hands the reply back against the original request intent, as the platform does once the
        // dialog closes.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void permissionsAllowedLoadTheConfigurationAndOpenLogin() throws Exception {
        SplashActivity splash = launch();
        // Kept for an identity check: a different PermissionsRequest object later means the splash
        // asked a second time.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // The user denies once, without "don't ask again".
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        // With the rationale flag set, the denial is one the user can still reverse, so the splash
        // should toast and prompt again.
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("All permissions are required.", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        shadowOf(application).grantPermissions(PERMISSIONS);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // The splash goes on only after the grant, and with nothing stored in preferences it opens
        // the login screen, unlike the loginSkip case below.
        assertEquals(LogineActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
        SharedPreferences prefs = application.getSharedPreferences();
        // These four values are the ones the splash stores from the configuration reply before it
        // starts the next screen.
        assertEquals("7f3c9a1e5b2d4f60", prefs.getString("apiToken", ""));
        assertEquals("#e31c25", prefs.getString("clr", ""));
        assertEquals("1", prefs.getString("guest_user", ""));
        assertEquals("1", prefs.getString("specialoffer", ""));
    }

    @Test
    public void interruptedOrForGoodDeniedPermissionsAreNotAskedAgain() throws Exception {
        SplashActivity splash = launch();
        // Kept so the end of the test can show, by identity, that neither the empty result nor the
        // final denial led to another prompt.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // An interrupted request comes back with empty results.
        splash.onRequestPermissionsResult(first.requestCode, new String[0], new int[0]);
        // "Don't ask again": the platform refuses every later request at once.
        answer(splash, PackageManager.PERMISSION_DENIED);
        // Without a rationale flag, the denial still produces the toast but no new request.
        assertEquals("All permissions are required.", ShadowToast.getTextOfLatestToast());
        assertSame(first, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void launchRegistersTheDeviceForPushAndLoginSendsItsId() throws Exception {
        shadowOf(application).grantPermissions(PERMISSIONS);
        Intent next = nextActivity(launch());
        // The platform runs the service the registrar started.
        Intent registration = shadowOf(application).getNextStartedService();
        // The test builds the service itself and hands it the registration intent; running it is
        // what leads the shop to record the device.
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
        // Exactly one device is recorded, keyed by its registration id, with the platform name as
        // its value.
        assertEquals(1, shop.devices.size());
        String device = shop.devices.keySet().iterator().next();
        assertEquals("Android", shop.devices.get(device));

        // The login screen is built from the intent the splash started, so it gets whatever extras
        // the splash passed on.
        LogineActivity login = Robolectric.buildActivity(LogineActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_edt_email)).setText("test@example.com");
        ((EditText) login.findViewById(R.id.login_activity_edt_password)).setText("secret123");
        login.findViewById(R.id.login_activity_btn_login).performClick();
        LogineActivityTest.mainOpened(login);
        // The customer's deviceId must equal the key recorded at registration, which shows the id
        // was carried from the splash through to login.
        assertEquals(device, shop.customer("test@example.com").deviceId);
    }

    @Test
    public void storedCustomerOrGuestGoesToMain() throws Exception {
        shadowOf(application).grantPermissions(PERMISSIONS);
        // commit() writes synchronously, so the flag is in place before the splash reads it on
        // launch.
        application.getSharedPreferences().edit().putBoolean("loginSkip", true).commit();
        Intent next = nextActivity(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is present but empty rather than missing; the other tests open MainActivity
        // with the same value.
        assertEquals("", next.getStringExtra("ScreenOpen"));
    }

    @Test
    public void serverDownShowsReloadWhichTriesAgain() throws Exception {
        shadowOf(application).grantPermissions(PERMISSIONS);
        // The server is stopped before launch, so the first configuration call cannot connect.
        server.stop();
        final SplashActivity splash = launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.reload.getVisibility() == View.VISIBLE;
            }
        });
        // The server is restarted before the click, so the retry triggered by reload gets an
        // answer and the splash goes on to login.
        ShopServer.start(8765);
        splash.reload.performClick();
        assertEquals(LogineActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void refusedConfigurationShowsTheMessageAndReload() throws Exception {
        shadowOf(application).grantPermissions(PERMISSIONS);
        // The shop still answers, but with api_status 0, which the splash must treat as a refusal
        // rather than a failed connection.
        shop.configuration.put("api_status", "0");
        final SplashActivity splash = launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(application.getString(R.string.msg_server_fail_message), ShadowToast.getTextOfLatestToast());
        // No activity was started: a refused configuration leaves the splash on its reload view.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
