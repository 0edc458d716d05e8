/*
 * Opens the forgotten password screen from login and submits login and e-mail pairs. submit fills
 * both fields, taps submit and waits for the dialog shown by the tap to close, so each call
 * returns only after the server answered. A matching pair records a password mail and shows a
 * confirmation. After three mismatches extra fields appear, and their details are mailed to
 * customer service with the e-mail typed last.
 */
package com.lorvavo.lyreco.login;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: from the login screen, a matching login and e-mail get a new password by mail; after
 * mismatches the user's details go to customer service.
 */
public class ForgottenPasswordTest extends AppTestCase {

    private ForgottenPasswordActivity screen;

    @Before
    public void openFromLogin() {
        LoginActivity login = launchToLogin();
        login.findViewById(R.id.login_forgotten_password).performClick();
        screen = launch(nextStarted(ForgottenPasswordActivity.class));
    }

    /**
     * Sets a field's text directly; every input on this screen is filled through it.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void submit(String login, String email) {
        type(R.id.forgotten_password_login, login);
        type(R.id.forgotten_password_email, email);
        screen.findViewById(R.id.forgotten_password_submit).performClick();
        // Read right after the tap, the latest dialog is the one the submission opened; waiting
        // for it to close keeps the screen from being read before the answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the server's answer", () -> !loading.isShowing());
    }

    @Test
    public void matchingLoginAndEmailGetANewPasswordByMail() {
        // The submit control is hidden before anything is typed.
        assertEquals(View.GONE, screen.findViewById(R.id.forgotten_password_submit).getVisibility());
        submit(BUYER, "buyer@example.com");
        Dialog done = dialogWith("An e-mail to reset your password was sent to buyer@example.com.");
        // passwordMails gets one entry per mail sent; the first belongs to the buyer.
        assertEquals(BUYER, backend.store().array("passwordMails").get(0).getAsJsonObject().get("login").getAsString());
        done.findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterMismatchesTheDetailsGoToCustomerService() {
        TextView message = (TextView) screen.findViewById(R.id.forgotten_password_error);
        submit(BUYER, "someone@example.com");
        assertEquals("This login and e-mail don't match, please try again.", message.getText().toString());
        // Second and third mismatches; after the third the extra fields are visible.
        submit(BUYER, "someone@example.com");
        submit(BUYER, "someone@example.com");
        assertFalse("a fresh install counts its attempts under its own id", backend.store().object("recoveryAttempts").has(""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.forgotten_password_infos).getVisibility());
        type(R.id.forgotten_password_first_name, "Alice");
        type(R.id.forgotten_password_last_name, "Martin");
        type(R.id.forgotten_password_phone_number, "07700 900123");
        type(R.id.forgotten_password_account_number, "100001");
        // The same submit control now sends the details to customer service.
        screen.findViewById(R.id.forgotten_password_submit).performClick();
        dialogWith(screen.getString(R.string.pwd_reco_thanks_customer_service));
        JsonObject mail = backend.store().array("customerServiceMails").get(0).getAsJsonObject();
        // The mail carries the e-mail typed last and the account number from the extra fields.
        assertEquals("someone@example.com", mail.get("email").getAsString());
        assertEquals("100001", mail.get("userAccountNumber").getAsString());
    }
}
