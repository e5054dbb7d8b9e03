/*
 * Exercises login, Google and Facebook sign-in, password reset, sign-up and logout through
 * MainActivity's fragment container. The fields main and controller hold the activity under test.
 * Helpers read the fragment on top of R.id.container, so each typing or click goes to whichever
 * fragment is showing at that moment. Several tests stop the activity before the server answers
 * and resume it later, to check that the screen change the answer asks for happens on return.
 * Results are judged by the drawer greeting, the back stack, the stored customerId preference and
 * the shop's customer records.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelix.fragment.FogotPasswordFragment;
import com.obrelix.fragment.FragmentHandler;
import com.obrelix.fragment.HomeFragmentSliderWithCategary;
import com.obrelix.fragment.LoginFragment;
import com.obrelix.fragment.SignUpFragment;
import com.obrelix.fragment.UserProfileFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Shop;

/**
 * A2-A4, A6 and A7 on the login screen MainActivity opens from the drawer's account row, and A8. The
 * host has no Play services but for the Google sign-in.
 */
public class LoginFragmentTest extends AppTestBase {

    /**
     * Set by openAccountRow or directly by a test. The helpers below read from it, so it must be
     * set before they are called.
     */
    private MainActivity main;
    /**
     * Kept so a test can drive lifecycle steps (pause, stop, restart, destroy) on the same
     * activity the helpers read.
     */
    private ActivityController<MainActivity> controller;

    /** Each test stands for a fresh start of the app after the splash stored the configuration. */
    @Before
    public void freshProcess() throws Exception {
        storeConfiguration();
    }

    private Fragment top() {
        // Null until a fragment has been added to the container; view() would then throw.
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Opens MainActivity and taps the drawer's account row, which acts a second later. */
    private void openAccountRow() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView().findViewById(R.id.accountll)
                .performClick();
        // The account row acts one second after the tap, so the looper is advanced by that second
        // before the top fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The user switches to another app before the shop answers; waits until the answer has come. */
    private void answeredInTheBackground() throws Exception {
        // Saving instance state after stop puts the activity where fragment transactions can no
        // longer be committed. The wait then ends when the request's dialog stops showing, with
        // the activity still stopped.
        controller.pause().stop().saveInstanceState(new Bundle());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private void openLogin() throws Exception {
        openAccountRow();
        assertTrue(top() instanceof LoginFragment);
        // The skip link must be hidden when login is reached from the drawer.
        assertEquals(View.GONE, view(R.id.login_activity_tv_skip).getVisibility());
    }

    /** Waits until home is on top as the only screen, with the drawer greeting the customer. */
    private void backHomeAs(String greeting) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A back stack of exactly one entry means the login and any other screens above
                // home were popped.
                return top() instanceof HomeFragmentSliderWithCategary
                        && main.getFragmentManager().getBackStackEntryCount() == 1;
            }
        });
        assertEquals(greeting, greeting());
    }

    private String greeting() {
        return ((TextView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView()
                .findViewById(R.id.hello)).getText().toString();
    }

    @Test
    public void logInWithPasswordGoesBackToTheProductPage() throws Exception {
        // ScreenOpen set to Product with id 106 opens that product page. Its Buy Now button
        // appears only once the product has loaded.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ScreenOpen", "Product")
                .putExtra("id", "106")).setup().get();
        final Fragment product = top();
        final ArrayList<View> buyNow = new ArrayList<View>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewsWithText appends matches to buyNow, so the list stays empty until the
                // button exists. The first match is the one tapped.
                product.getView().findViewsWithText(buyNow, "Buy Now", View.FIND_VIEWS_WITH_TEXT);
                return !buyNow.isEmpty();
            }
        });
        buyNow.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Buy Now sends a guest to login with beckScreen set to productviewfull. After a
        // successful login, the same product fragment instance must be back on top, not home.
        assertEquals("productviewfull", top().getArguments().getString("beckScreen"));
        type(R.id.login_activity_edt_email, "test@example.com");
        type(R.id.login_activity_edt_password, "secret123");
        view(R.id.login_activity_btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() == product;
            }
        });
        // Two back stack entries remain, the drawer greets the customer, and the seeded customer's
        // id 1 is stored in preferences.
        assertEquals(2, main.getFragmentManager().getBackStackEntryCount());
        assertEquals("Hello Test User.", greeting());
        assertEquals("1", application.getSharedPreferences().getString("customerId", ""));
    }

    @Test
    public void logInAnsweredInTheBackgroundLeavesLoginOnReturn() throws Exception {
        openLogin();
        type(R.id.login_activity_edt_email, "test@example.com");
        type(R.id.login_activity_edt_password, "secret123");
        view(R.id.login_activity_btn_login).performClick();
        // The login answer arrives while the activity is stopped with saved state. Only after
        // restart and resume is login replaced by home.
        answeredInTheBackground();
        controller.restart().start().resume();
        backHomeAs("Hello Test User.");
    }

    @Test
    public void loginChecksTheFieldsThenShowsTheServersRefusal() throws Exception {
        openLogin();
        // A malformed email gets msg_emailValid and an empty field gets msg_enterValus, both
        // before any request. The wrong password then reaches the server, whose refusal is shown
        // while login stays on top.
        type(R.id.login_activity_edt_email, "test@");
        type(R.id.login_activity_edt_password, "secret123");
        view(R.id.login_activity_btn_login).performClick();
        assertEquals(main.getString(R.string.msg_emailValid), dialogMessage());
        type(R.id.login_activity_edt_email, "");
        view(R.id.login_activity_btn_login).performClick();
        assertEquals(main.getString(R.string.msg_enterValus), dialogMessage());
        type(R.id.login_activity_edt_email, "test@example.com");
        type(R.id.login_activity_edt_password, "secret");
        view(R.id.login_activity_btn_login).performClick();
        assertEquals("Invalid login or password.", dialogMessage());
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void googleAccountLogsInAndOpensHome() throws Exception {
        SocialSignIn.installPlayServices(application);
        openLogin();
        // The Google client can't connect, nothing here serving Play services, and Google's error
        // dialog for that comes from another thread: it is waited for and closed.
        dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.sign_in_button).performClick();
        // The sign-in button starts Google's sign-in for a result. The test answers with account
        // g-99, which the server then stores on the existing customer with that email.
        IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                SocialSignIn.googleAccount("g-99", "test@example.com", "Test User"));
        backHomeAs("Hello Test User.");
        assertEquals("g-99", shop.customer("test@example.com").googleId);
        assertEquals("1", application.getSharedPreferences().getString("customerId", ""));
    }

    @Test
    public void reopenedAppConnectsItsOwnGoogleClient() throws Exception {
        SocialSignIn.installPlayServices(application);
        openLogin();
        // The first screen's error text is kept so the reopened screen's dialog can be compared
        // with it.
        String error = dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();
        // The user leaves the app and opens its login screen again: that screen's Google client
        // connects, and fails as nothing here serves Play services.
        controller.pause().stop().destroy();
        openLogin();
        assertEquals(error, dialogMessage());
    }

    @Test
    public void facebookAccountLogsInThroughMainActivity() throws Exception {
        openLogin();
        view(R.id.login_button2).performClick();
        // The login button is tapped first. SocialSignIn then lets the Facebook login succeed for
        // fb-5 and answers the Graph request. From that profile, the server creates a new customer
        // whose id is stored as customerId.
        SocialSignIn.allowFacebookLogin(main, "fb-5");
        SocialSignIn.answerGraph(new JSONObject().put("id", "fb-5").put("first_name", "Meera")
                .put("last_name", "Iyer").put("email", "meera@example.com"));
        backHomeAs("Hello Meera Iyer.");
        Shop.Customer meera = shop.customer("meera@example.com");
        assertEquals("fb-5", meera.facebookId);
        assertEquals(meera.id, application.getSharedPreferences().getString("customerId", ""));
    }

    @Test
    public void forgotPasswordDialogSendsTheReset() throws Exception {
        openLogin();
        view(R.id.login_activity_tv_forgot).performClick();
        // From login, the forgot link opens a Dialog, not a fragment, so its field and button are
        // found on the dialog. The server records a reset mail for the address entered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_activity_edt_email)).setText("test@example.com");
        dialog.findViewById(R.id.forgot_activity_btn_submit).performClick();
        assertEquals("We have sent a link to reset your password to test@example.com.", dialogMessage());
        assertEquals("test@example.com", shop.passwordResetMails.get(0));
    }

    @Test
    public void forgotPasswordScreenAnsweredInTheBackgroundClosesOnReturn() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The reset screen is added as a fragment directly, without passing through login. Idling
        // the looper commits the transaction before its views are read.
        MainActivity.fragmentHandler.addFragment(main, R.id.container, new FogotPasswordFragment(), null, null, true,
                "FogotPasswordFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.forgot_activity_edt_email, "test@example.com");
        view(R.id.forgot_activity_btn_submit).performClick();
        answeredInTheBackground();
        // An answer that arrives while the activity is stopped leaves the reset fragment in place.
        // Home replaces it only after the activity resumes.
        assertTrue(top() instanceof FogotPasswordFragment);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof HomeFragmentSliderWithCategary);
        assertEquals("test@example.com", shop.passwordResetMails.get(0));
    }

    /**
     * The confirmation field always repeats the password, so a mismatch is never what fails. Each
     * call ends by tapping submit.
     */
    private void fillSignUp(String email, String password, String mobile) {
        type(R.id.singnup_activity_edt_firstName, "Kiran");
        type(R.id.singnup_activity_edt_lastName, "Das");
        type(R.id.singnup_activity_edt_email, email);
        type(R.id.singnup_activity_edt_password, password);
        type(R.id.singnup_activity_edt_confirmPassword, password);
        type(R.id.edt_mobilenumber, mobile);
        view(R.id.singnup_activity_btn_submit).performClick();
    }

    @Test
    public void signUpCreatesTheCustomerAndOpensHome() throws Exception {
        openLogin();
        view(R.id.login_activity_tv_signUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof SignUpFragment);
        fillSignUp("kiran.das@example.com", "kiran123", "9123456780");
        backHomeAs("Hello Kiran Das.");
        Shop.Customer kiran = shop.customer("kiran.das@example.com");
        assertEquals("kiran123", kiran.password);
        assertEquals("9123456780", kiran.phone);
        assertEquals(kiran.id, application.getSharedPreferences().getString("customerId", ""));
    }

    @Test
    public void signUpChecksTheFieldsThenShowsTheServersRefusalAndGoesBack() throws Exception {
        openLogin();
        view(R.id.login_activity_tv_signUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The customer count is taken first to prove that none of the three refused attempts
        // creates an account.
        int customers = shop.customers.size();
        // "kiran" fails the minimum password length and "91234" fails the phone check, both before
        // any request. An email that already has an account is refused by the server.
        fillSignUp("kiran.das@example.com", "kiran", "9123456780");
        assertEquals(main.getString(R.string.msg_minimumPassword), dialogMessage());
        fillSignUp("kiran.das@example.com", "kiran123", "91234");
        assertEquals(main.getString(R.string.invalidphone), dialogMessage());
        fillSignUp("test@example.com", "kiran123", "9123456780");
        assertEquals("There is already an account with this email address.", dialogMessage());
        // llforback leads from sign-up back to login.
        view(R.id.llforback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof LoginFragment);
        assertEquals(customers, shop.customers.size());
    }

    @Test
    public void logoutForgetsTheCustomerAndRestartsMainAsAGuest() throws Exception {
        logIn("test@example.com");
        // As a Google or Facebook login leaves it: the next customer's password login must not inherit it.
        application.getSharedPreferences().edit().putBoolean("SocialLogin", true).commit();
        openAccountRow();
        assertTrue(top() instanceof UserProfileFragment);
        MainActivity before = main;
        view(R.id.user_logout).performClick();
        assertTrue(before.isFinishing());
        SharedPreferences prefs = application.getSharedPreferences();
        // The default "x" tells a missing key apart from an empty one, so these assertions require
        // customerId and email to be stored as empty strings.
        assertEquals("", prefs.getString("customerId", "x"));
        assertEquals("", prefs.getString("email", "x"));
        assertFalse(prefs.getBoolean("SocialLogin", true));
        // Logout finishes the activity and starts MainActivity again. The new instance is built
        // from that intent and must greet a guest, with the cart count hidden.
        Intent next = shadowOf(before).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        backHomeAs("Hello.");
        assertEquals(View.GONE, main.findViewById(R.id.main_tv_cartItem).getVisibility());
    }
}
