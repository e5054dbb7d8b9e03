/*
 * Robolectric tests of the signed-in account screens, run against the test shop server set up by
 * AppTestBase. Each test stores the configuration and signs a customer in through signIn, which
 * also writes the phone and subscriber flags a real login would leave in preferences. It then
 * drives MainActivity's drawer, the account hub fragment, PersonalInformationActivity or
 * ResetPasswordActivity by clicks and typing. Assertions read both the views and the server's Shop
 * records, so every change is checked on both sides. The shown and settle helpers catch a repeated
 * request after a failure.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelix.fragment.LoginFragment;
import com.obrelix.fragment.UserProfileFragment;
import com.obrelix.webservices.WSLogin;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Shop;

/** H1 the account hub and the drawer's account entries; H2 personal information; H3 the password; H9 the newsletter. */
public class AccountTest extends AppTestBase {

    /**
     * Holds the activity from the latest startMain; tests that restart it finish the old one
     * first.
     */
    private MainActivity main;

    @Before
    public void splashStoredTheConfiguration() throws Exception {
        // Runs before every test, so each screen starts with the app configuration already stored.
        storeConfiguration();
    }

    /** What the login stores: the customer's phone and subscription. */
    private void signIn(boolean subscribed) {
        // The flag is set on the server's record first, so the server agrees with the subscriber
        // flag stored below.
        shop.customer("test@example.com").subscribed = subscribed;
        logIn("test@example.com");
        // commit writes synchronously, so a screen built right after sees the phone and the "1" or
        // "0" subscriber flag.
        application.getSharedPreferences().edit().putString("phone", "9876543210")
                .putString("subscriber", subscribed ? "1" : "0").commit();
    }

    private void startMain() {
        // Both extras are given as empty strings. setup() runs the activity through create, start
        // and resume, so its views exist when this returns.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ScreenOpen", "").putExtra("id", ""))
                .setup().get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The drawer's account row: the screen opens after the drawer's one-second delay. */
    private Fragment openAccount() {
        main.findViewById(R.id.accountll).performClick();
        // Idling the main looper for that second runs the delayed work before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String nextActivity(Activity activity) {
        // Each call takes the oldest started intent off the shadow's queue, so a check after each
        // click sees only that click's activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountHubForCustomerAndLoginForGuest() throws Exception {
        signIn(false);
        startMain();
        // The greeting is built from the customer's first and last names.
        assertEquals("Hello Test User.", text(R.id.hello));
        assertEquals(View.VISIBLE, main.findViewById(R.id.changepassword).getVisibility());
        main.findViewById(R.id.addressbook).performClick();
        assertEquals(AddressBookActivity.class.getName(), nextActivity(main));

        Fragment hub = openAccount();
        assertTrue(hub instanceof UserProfileFragment);
        View view = hub.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.user_profile_tv_changePassword).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.user_profile_ll_subscribe).getVisibility());
        assertFalse(((SwitchCompat) view.findViewById(R.id.user_profile_subscribe_toggleButton)).isChecked());
        view.findViewById(R.id.user_profile_tv_parsonalInfo).performClick();
        assertEquals(PersonalInformationActivity.class.getName(), nextActivity(main));
        view.findViewById(R.id.user_profile_tv_addressBook).performClick();
        assertEquals(AddressBookActivity.class.getName(), nextActivity(main));
        // Opening the account row again returns the same fragment instance, not a new one.
        assertTrue(openAccount() == hub);

        main.finish();
        // An empty customerId is enough for the next start to show a guest: a plain greeting, Sign
        // in, and the login fragment in place of the hub.
        application.getSharedPreferences().edit().putString("customerId", "").commit();
        startMain();
        assertEquals("Hello.", text(R.id.hello));
        assertEquals("Sign in", text(R.id.signin));
        assertTrue(openAccount() instanceof LoginFragment);
    }

    @Test
    public void newsletterFromDrawerAndHub() throws Exception {
        signIn(false);
        startMain();
        SwitchCompat drawer = (SwitchCompat) main.findViewById(R.id.user_profile_subscribe_toggleButton);
        drawer.setChecked(true);
        assertEquals("Thank you for your subscription.", dialogMessage());
        assertTrue(shop.customer("test@example.com").subscribed);
        assertEquals("1", application.getSharedPreferences().getString("subscriber", ""));

        View hub = openAccount().getView();
        SwitchCompat hubSwitch = (SwitchCompat) hub.findViewById(R.id.user_profile_subscribe_toggleButton);
        // The hub shows the subscription made from the drawer. Turning it off unsubscribes on the
        // server and stores "0".
        assertTrue(hubSwitch.isChecked());
        hubSwitch.setChecked(false);
        assertEquals("You have been unsubscribed from the newsletter.", dialogMessage());
        assertFalse(shop.customer("test@example.com").subscribed);
        assertEquals("0", application.getSharedPreferences().getString("subscriber", ""));
    }

    /** Dialogs shown with this message since the last reset. */
    private static int shown(String message) {
        int n = 0;
        // getShownDialogs keeps every dialog shown since the last ShadowDialog.reset, dismissed
        // ones included, so the count catches repeats.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) d.findViewById(android.R.id.message);
            if (d instanceof android.app.AlertDialog && text.getText().toString().equals(message)) {
                n++;
            }
        }
        return n;
    }

    /** Lets a second request, if any, come and go. */
    private static void settle() throws Exception {
        // About fifty rounds of idling the main looper, with 20 ms sleeps between them, let
        // results posted from background threads arrive within the second.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A failed request turns the switch back once, without sending the opposite request. */
    @Test
    public void failedRequestTurnsTheSwitchBackOnce() throws Exception {
        // There is no signIn here, so no customer is logged in and the server refuses the
        // subscription.
        startMain();
        SwitchCompat drawer = (SwitchCompat) main.findViewById(R.id.user_profile_subscribe_toggleButton);
        drawer.setChecked(true);
        String refused = "Please log in or enter a valid email address.";
        assertEquals(refused, dialogMessage());
        settle();
        assertFalse(drawer.isChecked());
        // A count of exactly one shows that turning the switch back did not fire a second request
        // and dialog.
        assertEquals(1, shown(refused));

        main.finish();
        // The second half signs in as subscribed, so the hub switch starts on and the change under
        // test is an unsubscribe.
        signIn(true);
        startMain();
        View hub = openAccount().getView();
        SwitchCompat hubSwitch = (SwitchCompat) hub.findViewById(R.id.user_profile_subscribe_toggleButton);
        // The screen's own requests (cart, home) end first: tasks run one after another.
        final boolean[] idle = {false};
        // This no-op sets idle[0] only after every task queued ahead of it has finished. A
        // one-element array is used because the anonymous class cannot assign a local.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                idle[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return idle[0];
            }
        });
        // Stopping the server makes the unsubscribe request fail. Resetting ShadowDialog then
        // leaves only this request's dialogs for shown to count.
        server.stop();
        ShadowDialog.reset();
        hubSwitch.setChecked(false);
        String failed = main.getString(R.string.tag_serverFailMessage);
        assertEquals(failed, dialogMessage());
        settle();
        assertTrue(hubSwitch.isChecked());
        assertEquals(1, shown(failed));
        // The stored flag stays "1" after the failure.
        assertEquals("1", application.getSharedPreferences().getString("subscriber", ""));
    }
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personalInformationIsSavedAndShown() throws Exception {
        signIn(false);
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The form is prefilled from the login and from the phone that signIn stored.
        assertEquals("test@example.com", field(screen, R.id.personal_info_activity_edt_emailId));
        assertEquals("9876543210", field(screen, R.id.personal_info_activity_edt_Mobile));
        type(screen, R.id.personal_info_activity_edt_emailId, "tara@example.com");
        type(screen, R.id.personal_info_activity_edt_firstName, "Tara");
        type(screen, R.id.personal_info_activity_edt_lastName, "Shah");
        type(screen, R.id.personal_info_activity_edt_Mobile, "9123456780");
        screen.findViewById(R.id.personal_info_activity_btn_save).performClick();
        assertEquals("You saved the account information.", dialogMessage());
        // Id "1" is the record of the customer that signIn logged in.
        Shop.Customer customer = shop.customerById("1");
        assertEquals("tara@example.com Tara Shah 9123456780",
                customer.email + " " + customer.firstname + " " + customer.lastname + " " + customer.phone);

        // A fresh screen shows the saved values, and the main greeting then uses the new names.
        screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertEquals("tara@example.com", field(screen, R.id.personal_info_activity_edt_emailId));
        assertEquals("Shah", field(screen, R.id.personal_info_activity_edt_lastName));
        assertEquals("9123456780", field(screen, R.id.personal_info_activity_edt_Mobile));
        startMain();
        assertEquals("Hello Tara Shah.", text(R.id.hello));
    }

    /** The app's checks come first (e-mail, names, network); nothing reaches the server. */
    @Test
    public void personalInformationChecks() throws Exception {
        signIn(false);
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        View save = screen.findViewById(R.id.personal_info_activity_btn_save);
        type(screen, R.id.personal_info_activity_edt_emailId, "tara@");
        save.performClick();
        assertEquals(screen.getString(R.string.msg_emailValid), dialogMessage());
        type(screen, R.id.personal_info_activity_edt_emailId, "tara@example.com");
        // A first name of a single space is refused like an empty one.
        type(screen, R.id.personal_info_activity_edt_firstName, " ");
        save.performClick();
        assertEquals(screen.getString(R.string.tag_validData), dialogMessage());
        type(screen, R.id.personal_info_activity_edt_firstName, "Tara");
        // With no active network the save stops before any request, which is why the server record
        // is unchanged at the end.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        save.performClick();
        assertEquals(screen.getString(R.string.tag_noInternet), dialogMessage());
        assertEquals("test@example.com Test", shop.customerById("1").email + " " + shop.customerById("1").firstname);
    }

    @Test
    public void passwordChangeThenLogsIn() throws Exception {
        signIn(false);
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(screen, R.id.reset_password_edt_currentPass, "secret123");
        type(screen, R.id.reset_password_edt_newPass, "newpass1");
        type(screen, R.id.reset_password_edt_confirmPass, "newpass1");
        screen.findViewById(R.id.reset_password_btn_save).performClick();
        assertEquals("Your password has been changed.", dialogMessage());
        assertEquals("newpass1", shop.customerById("1").password);
        // WSLogin runs synchronously here; it returns 1 for the new password and 0 for the old
        // one.
        assertEquals(1, new WSLogin(screen).executeWebservice("test@example.com", "newpass1"));
        assertEquals(0, new WSLogin(screen).executeWebservice("test@example.com", "secret123"));
    }

    /** The app checks the confirmation and empty fields; the server checks the old password. */
    @Test
    public void passwordChecks() throws Exception {
        signIn(false);
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        View save = screen.findViewById(R.id.reset_password_btn_save);
        // Each row holds the current, new and confirm passwords, then the expected message. The
        // rows cover a mismatched confirmation, an empty current password and a wrong current
        // password.
        String[][] cases = {
                {"secret123", "newpass1", "newpass2", screen.getString(R.string.tag_conformPassword)},
                {"", "newpass1", "newpass1", screen.getString(R.string.tag_validData)},
                {"secret12", "newpass1", "newpass1", "The current password is not correct."}};
        for (String[] c : cases) {
            type(screen, R.id.reset_password_edt_currentPass, c[0]);
            type(screen, R.id.reset_password_edt_newPass, c[1]);
            type(screen, R.id.reset_password_edt_confirmPass, c[2]);
            save.performClick();
            assertEquals(c[3], dialogMessage());
            // Each case's dialog is dismissed, so the next click starts with none open.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After all three refusals the password is unchanged.
        assertEquals("secret123", shop.customerById("1").password);
    }
}
