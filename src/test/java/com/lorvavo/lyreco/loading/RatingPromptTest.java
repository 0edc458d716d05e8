/*
 * Sets the saved launch count to 2, so the start screen built in setup counts as the third launch
 * and shows the rating prompt. Both answers are then checked. Yes starts a store view intent and
 * sets the count to -1. No resets it to 0. Either way the login screen is started next.
 */
package com.lorvavo.lyreco.loading;

import android.app.Dialog;
import android.content.Intent;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: at the third launch (the served rating file's startingRate) the app asks for a rating;
 * either answer goes on to the login screen.
 */
public class RatingPromptTest extends AppTestCase {

    /**
     * Shared by both tests and set afresh in thirdLaunch before each one.
     */
    private SharedPreferencesService prefs;
    private LoadingActivity loading;
    private Dialog prompt;

    @Before
    public void thirdLaunch() {
        // The language is chosen first so the launch skips the first-launch screens and reaches
        // the prompt.
        languageChosen();
        prefs = new SharedPreferencesService(app());
        // Two earlier launches recorded; this build is the third, the startingRate of the served
        // rating file.
        prefs.setNotationCount(2);
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        prompt = dialogShown();
        assertTrue(textOf(prompt).contains("Do you like the app? Please rate it."));
    }

    @Test
    public void rateNowOpensTheStoreAndNeverAsksAgain() {
        prompt.findViewById(R.id.dialog_yes_no_yes).performClick();
        // Started intents are taken in order, so the store intent is read before the login one
        // checked below.
        Intent store = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorvavo.lyreco", store.getDataString());
        nextStarted(LoginActivity.class);
        // After rating the count is -1, the value the test name reads as never asking again.
        assertEquals(-1, (int) prefs.getNotationCount());
    }

    @Test
    public void notNowStartsCountingAgain() {
        prompt.findViewById(R.id.dialog_yes_no_no).performClick();
        // 0 restarts the count, so the prompt can come back after more launches.
        assertEquals(0, (int) prefs.getNotationCount());
        nextStarted(LoginActivity.class);
    }
}
