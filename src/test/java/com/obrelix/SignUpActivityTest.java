/*
 * Checks sign-up reached from the login screen against the shared shop server, with each
 * submission made through the real form fields and submit button. A valid form has to create the
 * customer, store their id and first name in shared preferences and open MainActivity. Invalid
 * forms have to show one message at a time, in a fixed order, and leave the shop's customer count
 * unchanged. A duplicate email has to show the server's refusal, with the screen still open until
 * its back row is tapped.
 */
package com.obrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.Shop;

/** A7 on the sign-up screen the login screen opens. */
public class SignUpActivityTest extends AppTestBase {

    /**
     * SignUpActivity is built from the very intent login started, so it gets whatever extras login
     * passes along.
     */
    private SignUpActivity open() throws Exception {
        storeConfiguration();
        LogineActivity login = Robolectric.buildActivity(LogineActivity.class).setup().get();
        login.findViewById(R.id.login_activity_tv_signUp).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
    }

    /**
     * The last name is always the same, and every call submits the form, so each call is one
     * attempt.
     */
    private static void fill(SignUpActivity signUp, String first, String email, String mobile, String password,
            String confirm) {
        ((EditText) signUp.findViewById(R.id.singnup_activity_edt_firstName)).setText(first);
        ((EditText) signUp.findViewById(R.id.singnup_activity_edt_lastName)).setText("Menon");
        ((EditText) signUp.findViewById(R.id.singnup_activity_edt_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.edt_mobilenumber)).setText(mobile);
        ((EditText) signUp.findViewById(R.id.singnup_activity_edt_password)).setText(password);
        ((EditText) signUp.findViewById(R.id.singnup_activity_edt_confirmPassword)).setText(confirm);
        signUp.findViewById(R.id.singnup_activity_btn_submit).performClick();
    }

    @Test
    public void signUpCreatesTheCustomerLogsInAndOpensMain() throws Exception {
        SignUpActivity signUp = open();
        fill(signUp, "Anil", "anil.menon@example.com", "9988776655", "anil2024", "anil2024");
        LogineActivityTest.mainOpened(signUp);
        Shop.Customer anil = shop.customer("anil.menon@example.com");
        assertEquals("anil2024", anil.password);
        assertEquals("9988776655", anil.phone);
        // The stored customerId has to match the id the shop assigned to the new record.
        assertEquals(anil.id, application.getSharedPreferences().getString("customerId", ""));
        assertEquals("Anil", application.getSharedPreferences().getString("firstname", ""));
    }

    @Test
    public void signUpChecksTheFormInItsOrderThenShowsTheServersRefusal() throws Exception {
        SignUpActivity signUp = open();
        // The count taken before the bad attempts shows that none of them created a customer.
        int customers = shop.customers.size();
        // A first name of just a space is rejected as an empty field.
        fill(signUp, " ", "anil.menon@example.com", "9988776655", "anil2024", "anil2024");
        assertEquals(signUp.getString(R.string.msg_enterValus), dialogMessage());
        // Both the email and the five-digit phone are wrong, yet only the phone message shows, so
        // the phone is checked before the email.
        fill(signUp, "Anil", "anil.menon@example", "99887", "anil2024", "anil2024");
        assertEquals(signUp.getString(R.string.invalidphone), dialogMessage());
        fill(signUp, "Anil", "anil.menon@example", "9988776655", "anil2024", "anil2024");
        assertEquals(signUp.getString(R.string.msg_emailValid), dialogMessage());
        // A mismatched confirmation is reported before the password length, since the next
        // attempt's four-character password matches its confirmation.
        fill(signUp, "Anil", "anil.menon@example.com", "9988776655", "anil2024", "anil2025");
        assertEquals(signUp.getString(R.string.msg_conformPassword), dialogMessage());
        fill(signUp, "Anil", "anil.menon@example.com", "9988776655", "anil", "anil");
        assertEquals(signUp.getString(R.string.msg_minimumPassword), dialogMessage());
        assertEquals(customers, shop.customers.size());

        fill(signUp, "Anil", "test@example.com", "9988776655", "anil2024", "anil2024");
        // This message comes from the server, shown word for word, because every local check has
        // passed.
        assertEquals("There is already an account with this email address.", dialogMessage());
        assertEquals(customers, shop.customers.size());
        assertFalse(signUp.isFinishing());
        signUp.findViewById(R.id.llforback).performClick();
        assertTrue(signUp.isFinishing());
    }
}
