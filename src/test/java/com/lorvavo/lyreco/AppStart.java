/*
 * Walks through a first launch screen by screen: each step waits for the Intent the previous
 * screen started, builds that activity from it and prints its text. The test delivers each
 * screen's result itself with receiveResult. At the login step it passes on the login screen's own
 * result code, after which Home is awaited and printed.
 */
package com.lorvavo.lyreco;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.langue.ContinentActivity;
import com.lorvavo.lyreco.langue.CountryActivity;
import com.lorvavo.lyreco.langue.CountryListActivity;
import com.lorvavo.lyreco.loading.LoadingActivity;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app under Robolectric against the back-end replacement as
 * a first launch (country and language, login as the buyer, Home), printing what each screen
 * shows. Its name doesn't end in Test, so the test run leaves it out; run it with
 * mvn -q clean test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        System.out.println("Back-end replacement on " + Backend.baseUrl());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(loading);
        Intent continentIntent = nextStarted(ContinentActivity.class);
        ContinentActivity continents = show(launch(continentIntent));
        // Index 0 takes the first entry; the country list and the language choice below do the
        // same.
        shadowOf((ListView) continents.findViewById(R.id.continent_list_list)).performItemClick(0);
        Intent countriesIntent = nextStarted(CountryListActivity.class);
        CountryListActivity countries = show(launch(countriesIntent));
        shadowOf((ListView) countries.findViewById(R.id.country_list_list)).performItemClick(0);
        Intent countryIntent = nextStarted(CountryActivity.class);
        CountryActivity country = show(launch(countryIntent));
        country.findViewById(R.id.country_langue1).performClick();
        // Results go back innermost first: country list, then continent list, then the loading
        // screen, whose result leads to the login screen awaited next.
        shadowOf(countries).receiveResult(countryIntent, Activity.RESULT_OK, null);
        shadowOf(continents).receiveResult(countriesIntent, Activity.RESULT_OK, null);
        shadowOf(loading).receiveResult(continentIntent, Activity.RESULT_OK, null);

        Intent loginIntent = nextStarted(LoginActivity.class);
        LoginActivity login = show(launch(loginIntent));
        typeCredentials(login, BUYER, PASSWORD);
        // Login finishes only after the app's tasks run, so the looper is driven until the screen
        // closes.
        waitUntil("the login screen to close", login::isFinishing);
        shadowOf(loading).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);

        HomeActivity home = launch(nextStarted(HomeActivity.class));
        // Home shows the account name only after its data loads; waiting for the seeded name keeps
        // the printout from showing an unfilled screen.
        waitUntil("the home screen's account", () -> textOf(home).contains("Acme Offices"));
        show(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over " + home.getClass().getSimpleName() + "\n" + textOf(dialog));
        }
    }

    /**
     * Returns its argument so that launching and printing fit in one expression.
     */
    private static <T extends Activity> T show(T activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + textOf(activity));
        return activity;
    }
}
