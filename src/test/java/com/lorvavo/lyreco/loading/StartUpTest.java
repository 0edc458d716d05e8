/*
 * Covers the first launch from start screen to login, and a launch without network. The first test
 * taps the first continent, the second country in its list and that country's first language. It
 * then passes each screen's result back, innermost first. The configuration the start screen then
 * downloads is saved to a local file, and its base URL must point at the test backend. The second
 * test reports the mobile network as disconnected before building the start screen, so an error
 * dialog appears, and its OK finishes the screen without starting another.
 */
package com.lorvavo.lyreco.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.langue.ContinentActivity;
import com.lorvavo.lyreco.langue.CountryActivity;
import com.lorvavo.lyreco.langue.CountryListActivity;
import com.lorvavo.lyreco.login.LoginActivity;
import com.lorvavo.lyreco.utils.UtilsReadWriteFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the first launch asks for country and language, then downloads the configuration
 * and reaches the login screen; without a network a blocking dialog closes the app.
 */
public class StartUpTest extends AppTestCase {

    @Test
    public void firstLaunchChoosesCountryAndLanguageThenReachesLogin() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent continentIntent = nextStarted(ContinentActivity.class);
        ContinentActivity continents = launch(continentIntent);
        ListView continentList = (ListView) continents.findViewById(R.id.continent_list_list);
        // Position 0 is the first continent as the list orders them.
        shadowOf(continentList).performItemClick(0);
        Intent countriesIntent = nextStarted(CountryListActivity.class);
        CountryListActivity countries = launch(countriesIntent);
        ListView countryList = (ListView) countries.findViewById(R.id.country_list_list);
        // Position 1 is the continent's second country; with its first language this ends in
        // French, as the fr check below shows.
        shadowOf(countryList).performItemClick(1);
        Intent countryIntent = nextStarted(CountryActivity.class);
        CountryActivity country = launch(countryIntent);
        country.findViewById(R.id.country_langue1).performClick();
        // Tapping a language finishes the country screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());
        shadowOf(countries).receiveResult(countryIntent, Activity.RESULT_OK, null);
        shadowOf(continents).receiveResult(countriesIntent, Activity.RESULT_OK, null);
        shadowOf(loading).receiveResult(continentIntent, Activity.RESULT_OK, null);

        SharedPreferencesService prefs = new SharedPreferencesService(app());
        assertEquals("fr", prefs.getLangueIso());
        nextStarted(LoginActivity.class);
        // The configuration is read back from the app's own file, named by a string resource, to
        // show it was downloaded and stored.
        String saved = UtilsReadWriteFile.read(app(), app().getString(R.string.local_configuration_file_name));
        // The stored JSON must hold urlBasePublic as the backend's base URL plus /ws, with no
        // spaces around the colon.
        assertTrue(saved, saved.contains("\"urlBasePublic\":\"" + Backend.baseUrl() + "/ws\""));
    }

    @Test
    public void withoutNetworkABlockingDialogClosesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow now reports the mobile network as disconnected, which
        // the start screen meets on launch.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog dialog = dialogShown();
        assertTrue(textOf(dialog).contains(app().getString(R.string.no_connection_message)));
        dialog.findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(loading.isFinishing());
        // Null means no screen at all was started: neither the language screens nor login.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
