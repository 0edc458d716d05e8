/*
 * Logs in once with remember me ticked, then builds a fresh start screen as a relaunch would. It
 * checks that this screen starts Home directly and finishes itself, and that Home shows the
 * account once its data arrives.
 */
package com.lorvavo.lyreco.loading;

import android.widget.CheckBox;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * Job 5: after a login with "remember me", the next launch signs in by itself and opens Home.
 */
public class AutoLoginTest extends AppTestCase {

    @Test
    public void rememberedUserGoesStraightHome() {
        LoginActivity login = launchToLogin();
        ((CheckBox) login.findViewById(R.id.login_remember_me)).setChecked(true);
        typeCredentials(login, BUYER, PASSWORD);
        waitUntil("the login screen to close", login::isFinishing);

        // No login screen comes in between: the next started activity must already be Home.
        LoadingActivity relaunch = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = launch(nextStarted(HomeActivity.class));
        assertTrue(relaunch.isFinishing());
        waitUntil("the home screen's account", () -> textOf(home).contains("Acme Offices"));
    }
}
