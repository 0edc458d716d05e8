/*
 * Runs the first-launch language choice under a device locale set by Robolectric qualifiers. A
 * Norwegian locale goes from the start screen through the continent and country list screens to
 * the country screen. That screen picks the language and finishes with no tap. The results are
 * then passed back up the chain, innermost first, until login starts. A German locale stops on the
 * continent list, and the back key there cancels, which finishes the start screen.
 */
package com.lorvavo.lyreco.langue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.loading.LoadingActivity;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: at first launch the device's country opens by itself and its language is taken; leaving
 * the continent list quits the app.
 */
public class LanguageChoiceTest extends AppTestCase {

    @Test
    @Config(qualifiers = "nb-rNO")
    public void norwegianDeviceGetsNorwayInNorwegian() {
        SharedPreferencesService prefs = new SharedPreferencesService(app());
        // The nb-rNO qualifier makes the device default language nb before any screen runs.
        assertEquals("nb", prefs.getDeviceDefaultLangueIso());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent continentIntent = nextStarted(ContinentActivity.class);
        ContinentActivity continents = launch(continentIntent);
        Intent countriesIntent = nextStarted(CountryListActivity.class);
        CountryListActivity countries = launch(countriesIntent);
        Intent countryIntent = nextStarted(CountryActivity.class);
        CountryActivity country = launch(countryIntent);
        // The country screen ends on its own with RESULT_OK as soon as it is launched.
        assertTrue(country.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());
        assertEquals("nb", prefs.getLangueIso());
        // Besides the ISO code nb, the chosen country sets the app's own language code NBNO and
        // the URL domain no.
        assertEquals("NBNO", prefs.getLangueLyreco());
        assertEquals("no", prefs.getUrlDomain());

        // Each screen waits on the one it started, so results return country to list, list to
        // continents, then continents to the start screen.
        shadowOf(countries).receiveResult(countryIntent, Activity.RESULT_OK, null);
        shadowOf(continents).receiveResult(countriesIntent, Activity.RESULT_OK, null);
        shadowOf(loading).receiveResult(continentIntent, Activity.RESULT_OK, null);
        nextStarted(LoginActivity.class);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void deviceInAnUnlistedCountryStartsOnTheContinentList() {
        // With de-rDE nothing opens by itself past the continent list.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        nextStarted(ContinentActivity.class);
    }

    @Test
    public void backOnTheContinentListQuits() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent continentIntent = nextStarted(ContinentActivity.class);
        ContinentActivity continents = launch(continentIntent);
        // Back is sent through onKeyDown, so the screen's own key handling sets RESULT_CANCELED.
        continents.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(continents).getResultCode());
        // A canceled continent result finishes the start screen, which quits the app.
        shadowOf(loading).receiveResult(continentIntent, Activity.RESULT_CANCELED, null);
        assertTrue(loading.isFinishing());
    }
}
