/*
 * Checks the login screen against the test backend. Good credentials reach Home. A wrong password
 * leaves the screen open with the server's message in its error view. When the buyer already has
 * an open session, a prompt lets the user connect anyway; that replaces the old session with a new
 * one before login's result goes back to the start screen and Home opens.
 */
package com.lorvavo.lyreco.login;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: good credentials reach Home; a wrong password stays on the login screen with the
 * server's message; a user connected elsewhere is asked whether to connect here anyway (ERR_104).
 */
public class LoginTest extends AppTestCase {

    @Test
    public void goodCredentialsReachHome() {
        HomeActivity home = signIn(BUYER);
        // The account shows only once Home's data has arrived, hence the wait.
        waitUntil("the home screen's account", () -> textOf(home).contains("Acme Offices"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServerMessage() {
        LoginActivity login = launchToLogin();
        typeCredentials(login, BUYER, "Wrong2024");
        TextView error = (TextView) login.findViewById(R.id.login_error);
        // The error view appears on the server's answer, so the test waits for it to become
        // visible.
        waitUntil("the login error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong login or password.", error.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void userConnectedElsewhereCanForceTheLogin() {
        Store store = backend.store();
        // A session opened directly in the store means the buyer is already connected when the
        // login is sent.
        Store.Session elsewhere = store.open(store.user(BUYER));
        LoginActivity login = launchToLogin();
        typeCredentials(login, BUYER, PASSWORD);
        Dialog prompt = dialogWith(login.getString(R.string.dialog_force_login_message));
        prompt.findViewById(R.id.dialog_force_login_connect).performClick();
        waitUntil("the login screen to close", login::isFinishing);
        List<Store.Session> sessions = store.sessionsOf(store.user(BUYER));
        // Exactly one session remains and its id differs from the old one, so the forced login
        // closed that session and opened a new one.
        assertEquals(1, sessions.size());
        assertNotEquals(elsewhere.id, sessions.get(0).id);
        shadowOf(loading).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        nextStarted(HomeActivity.class);
    }
}
