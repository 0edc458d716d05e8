package com.lorvavo.lyreco.loading;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.langue.ContinentActivity;
import com.lorvavo.lyreco.langue.CountryActivity;
import com.lorvavo.lyreco.langue.CountryListActivity;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the first launch asks for country and language, then downloads the configuration
 * and reaches the login screen.
 */
public class StartUpTest extends AppTestCase {

    @Test
    public void firstLaunchChoosesCountryAndLanguageThenReachesLogin() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent continentIntent = nextStarted(ContinentActivity.class);
        ContinentActivity continents = launch(continentIntent);
        ListView continentList = (ListView) continents.findViewById(R.id.continent_list_list);
        shadowOf(continentList).performItemClick(0);
        Intent countriesIntent = nextStarted(CountryListActivity.class);
        CountryListActivity countries = launch(countriesIntent);
        ListView countryList = (ListView) countries.findViewById(R.id.country_list_list);
        shadowOf(countryList).performItemClick(1);
        Intent countryIntent = nextStarted(CountryActivity.class);
        CountryActivity country = launch(countryIntent);
        country.findViewById(R.id.country_langue1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());
        shadowOf(countries).receiveResult(countryIntent, Activity.RESULT_OK, null);
        shadowOf(continents).receiveResult(countriesIntent, Activity.RESULT_OK, null);
        shadowOf(loading).receiveResult(continentIntent, Activity.RESULT_OK, null);

        SharedPreferencesService prefs = new SharedPreferencesService(app());
        assertEquals("fr", prefs.getLangueIso());
        nextStarted(LoginActivity.class);
    }
}
