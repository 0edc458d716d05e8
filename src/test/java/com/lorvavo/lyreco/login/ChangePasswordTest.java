/*
 * Signs in as the expired user, whose login opens the password change screen, and tests the form
 * from there. send fills the old, new and repeated new passwords and taps the control placed right
 * after the error text. On success the backend keeps the new password and clears passwordExpired,
 * and the results go back through login and the start screen until Home opens. On a wrong current
 * password the error shows and the screen stays open.
 */
package com.lorvavo.lyreco.login;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: a user whose password has expired changes it at login, then reaches Home; a wrong
 * current password is shown under the fields.
 */
public class ChangePasswordTest extends AppTestCase {

    private LoginActivity login;
    private Intent changeIntent;
    private ChangePasswordActivity change;

    @Before
    public void expiredUserLogsIn() {
        login = launchToLogin();
        typeCredentials(login, "expired", PASSWORD);
        // For this user the login starts the password change screen instead of Home.
        changeIntent = nextStarted(ChangePasswordActivity.class);
        change = launch(changeIntent);
    }

    private void send(String current, String password) {
        ((EditText) change.findViewById(R.id.change_password_old)).setText(current);
        ((EditText) change.findViewById(R.id.change_password_new)).setText(password);
        ((EditText) change.findViewById(R.id.change_password_new2)).setText(password);
        // The submit control is found as the view right after the error text in the same parent,
        // so reordering the form changes which view gets clicked.
        TextView error = (TextView) change.findViewById(R.id.change_password_error);
        ViewGroup form = (ViewGroup) error.getParent();
        form.getChildAt(form.indexOfChild(error) + 1).performClick();
    }

    @Test
    public void newPasswordIsKeptAndHomeOpens() {
        send(PASSWORD, "Stapler2025");
        waitUntil("the password screen to close", change::isFinishing);
        Store store = backend.store();
        assertEquals("Stapler2025", Store.str(store.user("expired"), "password"));
        assertFalse(Store.bool(store.user("expired"), "passwordExpired"));
        // loading and loginIntent are not declared in this class, so they are inherited from
        // AppTestCase.
        shadowOf(login).receiveResult(changeIntent, shadowOf(change).getResultCode(), null);
        assertTrue(login.isFinishing());
        // Login passes PASSWORD_CHANGED_RESULT_CODE up, and the start screen given that code
        // starts Home.
        assertEquals(LoginActivity.PASSWORD_CHANGED_RESULT_CODE, shadowOf(login).getResultCode());
        shadowOf(loading).receiveResult(loginIntent, LoginActivity.PASSWORD_CHANGED_RESULT_CODE, null);
        nextStarted(HomeActivity.class);
    }

    @Test
    public void wrongCurrentPasswordIsShown() {
        send("Guess2024", "Stapler2025");
        TextView error = (TextView) change.findViewById(R.id.change_password_error);
        // The error text is set after the tap returns, so the test waits until it is non-empty.
        waitUntil("the error", () -> error.getText().length() > 0);
        assertEquals("Your current password is wrong.", error.getText().toString());
        assertFalse(change.isFinishing());
    }
}
