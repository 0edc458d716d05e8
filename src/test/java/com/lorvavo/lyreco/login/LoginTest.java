package com.lorvavo.lyreco.login;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 6: logging in with good credentials reaches Home.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void goodCredentialsReachHome() {
        HomeActivity home = signIn(BUYER);
        waitUntil("the home screen's account", () -> textOf(home).contains("Acme Offices"));
    }
}
