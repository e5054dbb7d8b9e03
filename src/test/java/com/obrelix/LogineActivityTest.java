/*
 * Drives the login screen through Robolectric against the shop server. Each test calls open, which
 * stores the configuration and the guest_user preference before building the activity, then types
 * into fields or clicks buttons. It then checks the shared preferences, the latest dialog's
 * message or the shop's customer records. mainOpened is the common success check: it polls until
 * the screen starts MainActivity and confirms the screen finished itself. The Google and Facebook
 * tests go through SocialSignIn helpers that install Play Services, answer the sign-in result, or
 * grant the Facebook login and answer its graph request.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.AccessToken;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Shop;

/** A2-A6 on the login screen the splash opens. */
public class LogineActivityTest extends AppTestBase {

    /**
     * The guest_user value is committed synchronously before setup() builds the activity, because
     * the skip link's visibility is fixed at setup: "0" hides it and "1" shows it.
     */
    private LogineActivity open(String guestUser) throws Exception {
        storeConfiguration();
        application.getSharedPreferences().edit().putString("guest_user", guestUser).commit();
        return Robolectric.buildActivity(LogineActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The MainActivity the screen opens once done, after it finished itself. */
    static Intent mainOpened(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable pass the found intent back out, since it
        // can only capture final locals.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the shadow's queue, so the poll
                // must keep the first non-null result; a second call would not return it again.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The ScreenOpen extra must be present and empty; a missing extra reads as null and fails
        // this check.
        assertEquals("", next[0].getStringExtra("ScreenOpen"));
        assertTrue(activity.isFinishing());
        return next[0];
    }

    @Test
    public void logInWithPasswordStoresTheCustomerAndOpensMain() throws Exception {
        LogineActivity login = open("1");
        type(login, R.id.login_activity_edt_email, "test@example.com");
        type(login, R.id.login_activity_edt_password, "secret123");
        login.findViewById(R.id.login_activity_btn_login).performClick();
        mainOpened(login);
        SharedPreferences prefs = application.getSharedPreferences();
        // The expected id is read from the shop's record for the typed address, so the check ties
        // the stored preference to the server-side account rather than to a fixed value.
        assertEquals(shop.customer("test@example.com").id, prefs.getString("customerId", ""));
        assertEquals("Test", prefs.getString("firstname", ""));
        assertEquals("9876543210", prefs.getString("phone", ""));
    }

    @Test
    public void loginChecksTheFieldsThenShowsTheServersRefusal() throws Exception {
        LogineActivity login = open("1");
        // An address with no domain suffix is refused by the screen's own check, and the dialog
        // shows msg_emailValid before anything reaches the server.
        type(login, R.id.login_activity_edt_email, "test@example");
        type(login, R.id.login_activity_edt_password, "secret123");
        login.findViewById(R.id.login_activity_btn_login).performClick();
        assertEquals(login.getString(R.string.msg_emailValid), dialogMessage());

        type(login, R.id.login_activity_edt_email, "test@example.com");
        // A whitespace-only password counts as empty and gets the "enter values" message.
        type(login, R.id.login_activity_edt_password, "  ");
        login.findViewById(R.id.login_activity_btn_login).performClick();
        assertEquals(login.getString(R.string.msg_enterValus), dialogMessage());

        // Pressing Done on the password keyboard submits just as the button does; this time the
        // fields pass and the server answers.
        type(login, R.id.login_activity_edt_password, "wrong-one");
        ((EditText) login.findViewById(R.id.login_activity_edt_password)).onEditorAction(
                EditorInfo.IME_ACTION_DONE);
        // The refusal text comes from the server, not from a string resource.
        assertEquals("Invalid login or password.", dialogMessage());
        // A refused login must store no customer and leave the screen open.
        assertEquals("", application.getSharedPreferences().getString("customerId", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleAccountLogsInThroughTheShop() throws Exception {
        // Without Play Services the Google button is GONE. A fresh activity is built after
        // installing them because the visibility is decided at setup.
        assertEquals(View.GONE, open("1").findViewById(R.id.sign_in_button).getVisibility());
        SocialSignIn.installPlayServices(application);
        LogineActivity login = open("1");
        View google = login.findViewById(R.id.sign_in_button);
        assertEquals(View.VISIBLE, google.getVisibility());
        google.performClick();
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        // The sign-in intent also sits in the plain started-activity queue. Draining it here keeps
        // mainOpened from taking it for the next screen.
        shadowOf(login).getNextStartedActivity();

        // Feeds the Google account back as if the sign-in activity had returned RESULT_OK.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                SocialSignIn.googleAccount("g-4711", "ravi.kumar@example.com", "Ravi Kumar"));
        mainOpened(login);
        Shop.Customer ravi = shop.customer("ravi.kumar@example.com");
        // The shop records the Google id and provider on a customer it finds or creates by the
        // account's address.
        assertEquals("g-4711", ravi.googleId);
        assertEquals("Google", ravi.loginProvider);
        SharedPreferences prefs = application.getSharedPreferences();
        assertEquals(ravi.id, prefs.getString("customerId", ""));
        // The display name "Ravi Kumar" ends up split at the space into firstname "Ravi" and
        // lastname "Kumar".
        assertEquals("Ravi", prefs.getString("firstname", ""));
        assertEquals("Kumar", prefs.getString("lastname", ""));
        assertTrue(prefs.getBoolean("SocialLogin", false));
    }

    @Test
    public void googleSignInLeftWithoutAnAnswerStaysOnLogin() throws Exception {
        SocialSignIn.installPlayServices(application);
        LogineActivity login = open("1");
        login.findViewById(R.id.sign_in_button).performClick();
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled sign-in arrives with null data; the screen must neither finish nor fail on
        // it.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookAccountLogsInThroughTheShop() throws Exception {
        LogineActivity login = open("1");
        login.findViewById(R.id.login_button2).performClick();
        // Grants the Facebook login only after the button click has started it.
        SocialSignIn.allowFacebookLogin(login, "fb-2024");
        JSONObject me = new JSONObject().put("id", "fb-2024").put("name", "Asha Rao").put("first_name", "Asha")
                .put("last_name", "Rao").put("email", "asha.rao@example.com");
        // answerGraph answers the pending profile request and returns it, so the test can check
        // that its fields parameter asks for email.
        assertTrue(SocialSignIn.answerGraph(me).getParameters().getString("fields").contains("email"));
        mainOpened(login);
        Shop.Customer asha = shop.customer("asha.rao@example.com");
        assertEquals("fb-2024", asha.facebookId);
        assertEquals("Facebook", asha.loginProvider);
        assertEquals(asha.id, application.getSharedPreferences().getString("customerId", ""));
        // After a successful Facebook login the current access token is cleared.
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookProfileNotReadOrWithoutEmailIsExplained() throws Exception {
        LogineActivity login = open("1");
        login.findViewById(R.id.login_button2).performClick();
        SocialSignIn.allowFacebookLogin(login, "fb-7");
        // A missing graph answer shows the generic server-failure message.
        SocialSignIn.answerGraph(null);
        assertEquals(login.getString(R.string.tag_serverFailMessage), dialogMessage());
        // Dismissed before retrying so the second check reads a dialog from the second attempt.
        ShadowDialog.getLatestDialog().dismiss();
        login.findViewById(R.id.login_button2).performClick();
        SocialSignIn.allowFacebookLogin(login, "fb-7");
        // A profile without an email is refused with its own message, and the token is cleared
        // here too.
        SocialSignIn.answerGraph(new JSONObject().put("id", "fb-7").put("first_name", "Asha").put("last_name", "Rao"));
        assertEquals(login.getString(R.string.msg_facebookEmail), dialogMessage());
        assertFalse(login.isFinishing());
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    @Test
    public void guestSkipShowsOnlyWhenAllowedAndOpensMain() throws Exception {
        // With guest_user "0" the skip link stays hidden.
        assertEquals(View.GONE, open("0").findViewById(R.id.login_activity_tv_skip).getVisibility());
        LogineActivity login = open("1");
        View skip = login.findViewById(R.id.login_activity_tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        mainOpened(login);
        // Skipping records loginSkip and stores no customer id.
        assertTrue(application.getSharedPreferences().getBoolean("loginSkip", false));
        assertEquals("", application.getSharedPreferences().getString("customerId", ""));
    }

    /** Opens the forgot-password dialog, types the address and presses Send. */
    private static void requestReset(LogineActivity login, String email) {
        // The forgot link opens a dialog, which is the latest one Robolectric has seen.
        login.findViewById(R.id.login_activity_tv_forgot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_activity_edt_email)).setText(email);
        dialog.findViewById(R.id.forgot_activity_btn_submit).performClick();
        // Submitting closes the dialog whatever the outcome, even for an address the screen itself
        // rejects.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordChecksTheAddressThenShowsTheServersAnswer() throws Exception {
        LogineActivity login = open("1");
        requestReset(login, "test.example.com");
        assertEquals(login.getString(R.string.msg_emailValid), dialogMessage());
        // A rejected address never reaches the server, so no reset mail is recorded.
        assertTrue(shop.passwordResetMails.isEmpty());

        requestReset(login, "test@example.com");
        assertEquals("We have sent a link to reset your password to test@example.com.", dialogMessage());
        // The shop records each reset mail it sends, in order.
        assertEquals("test@example.com", shop.passwordResetMails.get(0));

        requestReset(login, "nobody@example.com");
        assertEquals("There is no account with the email address nobody@example.com.", dialogMessage());
        // An unknown address gets the server's message and adds no mail, so the count stays at
        // one.
        assertEquals(1, shop.passwordResetMails.size());
    }
}
