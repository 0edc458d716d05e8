/*
 * Maps the device's region and language at startup onto a country/language pair the app supports,
 * stores that pair as the device default, picks the matching environment URL domain from a stored
 * mapping, then applies any saved user locale before starting crash reporting. onCreate runs
 * updateDeviceDefaultLanguageIfNeeded first so the mapping predicate reads the freshly stored
 * defaults. All shared state lives in SharedPreferencesService; setLocal pushes a locale into the
 * base context's resources.
 */
package com.lorvavo.lyreco.comon;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.android.internal.util.Predicate;
import com.crashlytics.android.Crashlytics;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.langue.entity.PaysEntity;
import com.lorvavo.lyreco.langue.service.LangueService;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

    private static final String LOG_TAG = BaseApplication.class.getSimpleName();
    public static final String CN_ISOCODE = "CN";
    public static final String TW_ISOCODE = "TW";
    public static final String NO_ISOCODE = "NO";
    public static final String US_ISOCODE = "US";
    public static final String TH_ISOCODE = "TH";

    public static final String HK_LANGUAGECODE = "zh";
    public static final String NO_LANGUAGECODE = "nb";
    public static final String EN_LANGUAGECODE = "EN";
    public static final String TH_LANGUAGECODE = "th";


    public static final String HK_COUNTRYCODE = "country_hongkong";
    public static final String NO_COUNTRYCODE = "country_norway";
    public static final String UK_COUNTRYCODE = "country_uk";
    public static final String TH_COUNTRYCODE = "country_thailand";
    private static ComponentName sComponentName;

    @Override
    protected void attachBaseContext(Context base) {
        // Installs multidex support so classes in secondary dex files can be loaded once the
        // application starts running.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration, so later
     * string and resource lookups follow it; the fresh Configuration carries only the locale.
     */
    public void setLocal(String langueCode,String contryCode) {
        Locale locale = new Locale(langueCode, contryCode);
        Locale.setDefault(locale);
        Locale.getAvailableLocales();
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    private void updateDeviceDefaultLanguageIfNeeded()
    {
        SharedPreferencesService service = new SharedPreferencesService(getApplicationContext());
        String deviceDefaultLangueIso = service.getDeviceDefaultLangueIso();
        String deviceDefaultCode = service.getDeviceDefaultCountryCode();

        LangueService langueService = new LangueService(getApplicationContext());

        // getPaysByCodeIso may yield no entity for an unsupported region; a null country then
        // stores nothing unless a branch below replaces it.
        String countryCodeIso = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        PaysEntity country = langueService.getPaysByCodeIso(countryCodeIso) ;
        String langueCodeIso = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        String langueIso = "";
        // Some device regions are mapped onto the country/language pair the app supports
        if(countryCodeIso.equals(CN_ISOCODE)|| countryCodeIso.equals(TW_ISOCODE))
            {
                country = langueService.getPaysByName(BaseApplication.HK_COUNTRYCODE);
                langueIso = BaseApplication.HK_LANGUAGECODE;
                setLocal(langueIso,country.getCodePays());
            }else if(langueCodeIso.equalsIgnoreCase(TH_LANGUAGECODE)||countryCodeIso.equalsIgnoreCase(TH_ISOCODE))
            {
                country = langueService.getPaysByName(BaseApplication.TH_COUNTRYCODE);
                langueIso = BaseApplication.TH_LANGUAGECODE;
                setLocal(langueIso,country.getCodePays());
            }else if(countryCodeIso.equalsIgnoreCase(US_ISOCODE))
            {
                country = langueService.getPaysByName(BaseApplication.UK_COUNTRYCODE);
                langueIso =  BaseApplication.EN_LANGUAGECODE;
                setLocal(langueIso,country.getCodePays());
            }else if(langueCodeIso.equalsIgnoreCase(NO_LANGUAGECODE)||countryCodeIso.equalsIgnoreCase(NO_ISOCODE))
        {
                country = langueService.getPaysByName(BaseApplication.NO_COUNTRYCODE);
                langueIso = BaseApplication.NO_LANGUAGECODE;
                setLocal(langueIso,country.getCodePays());
            } else {
                // Unmapped devices keep their own language and the country looked up by region.
                langueIso = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            }

        if(country != null)
        {
            // The stored language code comes from the country entity's own language array at the
            // matched index, not from langueIso itself.
            int langueIndex = langueService.getLangueArrayIdByCodeIso(langueIso,country);
            String langueCode = country.getLangues()[langueIndex].getCodeLangueIso();

            // Preferences are written only when either the language or the country differs from
            // what is already stored.
            if(!deviceDefaultLangueIso.equals(langueCode) || !deviceDefaultCode.equals(country.getCodePays()))
            {
                service.setDeviceDefaultCountryCode(country.getCodePays());
                service.setDeviceDefaultLangueIso(langueCode);
            }
        }
        Locale.getDefault().getLanguage();
    }

    @Override
    public void onCreate() {

        updateDeviceDefaultLanguageIfNeeded();
        final SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getApplicationContext());
        // Builds the key from the default language plus country, upper-cased: language nb with
        // country NO gives NBNO, compared against each mapping's id entry, which every mapping
        // must have; on a match its env value becomes the URL domain.
        Predicate<HashMap<String,String>> mappingPredicate = new Predicate<HashMap<String, String>>() {
            @Override
            public boolean apply(HashMap<String, String> envMapping) {
                String langCountryDefaut = (sharedPreferencesService.getDeviceDefaultLangueIso() + sharedPreferencesService.getDeviceDefaultCountryCode()).toUpperCase();
                if(envMapping != null && envMapping.get("id").equals(langCountryDefaut))
                {
                    sharedPreferencesService.setUrlDomain(envMapping.get("env"));
                    return true;
                }
                return false;
            }
        };

        List<HashMap<String,String>> hashMapList = sharedPreferencesService.getEnvMapping();
        // The predicate stores the matching environment's URL domain as a side effect
        filter(hashMapList, mappingPredicate);

        // A saved user language and country override the device-default locale only when both are
        // non-empty.
        if(!"".equals(sharedPreferencesService.getLangueIso()) && !"".equals(sharedPreferencesService.getCountryCode()))
        {
            setLocal(sharedPreferencesService.getLangueIso(),sharedPreferencesService.getCountryCode());
        }
        super.onCreate();
        // Crashlytics starts only after the locale and URL domain have been set up and
        // super.onCreate has run.
        Fabric.with(this, new Crashlytics());
    }


    /**
     * Returns a new list of the accepted elements in iteration order, leaving the input untouched;
     * an empty input gives an empty result.
     */
    private static <T> Collection<T> filter(Collection<T> col, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<>();
        for (T element: col) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
