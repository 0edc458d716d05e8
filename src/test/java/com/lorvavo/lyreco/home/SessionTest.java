/*
 * Checks the two ways a signed-in session ends: the user logs out from Home's drawer, or the
 * backend expires every session and the next request fails. Robolectric records started activities
 * without running them, so each path is followed by launching the next started intent in turn.
 * Results are then fed back with receiveResult so each caller acts as it would on a real return.
 */
package com.lorvavo.lyreco.home;

import android.content.Intent;
import android.widget.EditText;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.loading.LoadingActivity;
import com.lorvavo.lyreco.login.LoginActivity;
import com.lorvavo.lyreco.orders.OrdersActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 and 11: logging out from the drawer, and a session the server has ended, both lead
 * back through the start screen to the login screen, where the user logs in again.
 */
public class SessionTest extends AppTestCase {

    @Test
    public void logoutFromTheDrawerReturnsToLogin() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.menu_logout).performClick();
        // Logout completes after the click, so the test waits for Home to finish before reading
        // its result code.
        waitUntil("Home to close", home::isFinishing);
        assertEquals(AbstractActionBarActivity.EXIT_RESULT_CODE, shadowOf(home).getResultCode());
        // The server holds no session for the buyer and remember-me is cleared, so a later launch
        // cannot sign in by itself.
        assertTrue(backend.store().sessionsOf(backend.store().user(BUYER)).isEmpty());
        assertFalse(new SharedPreferencesService(app()).getRememberMe());
        launch(nextStarted(LoadingActivity.class));
        LoginActivity login = launch(nextStarted(LoginActivity.class));
        // The login field still holds the buyer's login after logout.
        assertEquals(BUYER, ((EditText) login.findViewById(R.id.login_login)).getText().toString());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        HomeActivity home = signIn(BUYER);
        // Expiring sessions in the store does not touch Home; only the next request, from opening
        // pending orders, meets the expired session.
        backend.store().expireAllSessions();
        home.findViewById(R.id.home_pending_order).performClick();
        OrdersActivity orders = launch(nextStarted(OrdersActivity.class));
        dialogWith("Your session has expired, please log in again.").findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(orders.isFinishing());
        Intent restart = nextStarted(LoadingActivity.class);
        // The restart must carry tryLogin as true; with the default false the check fails if the
        // extra is absent.
        assertTrue(restart.getBooleanExtra("tryLogin", false));
        LoadingActivity loading = launch(restart);
        Intent loginIntent = nextStarted(LoginActivity.class);
        LoginActivity login = launch(loginIntent);
        typeCredentials(login, BUYER, PASSWORD);
        waitUntil("the login screen to close", login::isFinishing);
        // Login's result is handed back to the start screen, which then starts Home.
        shadowOf(loading).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        nextStarted(HomeActivity.class);
    }
}
