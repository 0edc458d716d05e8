/*
 * Decides whether the app should ask the user for a rating. downloadNotationFile reads the URL
 * from the configuration parameter "urlNotation" and turns the downloaded JSON into a
 * NotationEntity. haveToRate then raises a start counter kept in shared preferences. It returns
 * true once that counter reaches the entity's startingRate and the installed version is listed.
 * Because the counter is written on each call, calling haveToRate twice in one start counts two
 * starts.
 */
package com.lorvavo.lyreco.notation.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorvavo.lyreco.comon.exception.NetworkException;
import com.lorvavo.lyreco.comon.exception.ServiceException;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.configuration.service.ConfigurationService;
import com.lorvavo.lyreco.notation.entity.NotationEntity;
import com.lorvavo.lyreco.utils.UtilsApp;
import com.lorvavo.lyreco.utils.UtilsWeb;

import java.util.Arrays;

public class NotationService {

    protected static final String TAG = NotationService.class.getName();

    protected Context mContext;

    public NotationService(Context context) {
        this.mContext = context;
    }

    /**
     * Fetches the JSON from the "urlNotation" configuration parameter and parses it. Only
     * NetworkException is wrapped as ServiceException; parse failures are logged and yield null.
     */
    public NotationEntity downloadNotationFile() throws ServiceException {
        ConfigurationService configurationService = new ConfigurationService(mContext);
        String remoteFileUrl = configurationService.getConfiguration().getParam("urlNotation");
        try {
            String stringFile = UtilsWeb.getStringFromWeb(remoteFileUrl, mContext);
            Gson gson = new Gson();
            NotationEntity notationEntity = gson.fromJson(stringFile, NotationEntity.class);
            return notationEntity;
        } catch (NetworkException e) {
            Log.e(TAG, "downloading remote notation error", e);
            throw new ServiceException(e);
        } catch (JsonParseException e) {
            Log.e(TAG, "parsing remote notation error", e);
            return null;
        }
    }

    public Boolean haveToRate(NotationEntity notationEntity) {

        // Stays false for a null entity, an unlisted version, a negative stored count or a count
        // still below startingRate.
        Boolean result = false;

        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(mContext);

        Integer notationCount = sharedPreferencesService.getNotationCount();

        if (notationCount >= 0) { // a negative count is left unchanged
            notationCount = notationCount + 1;
            // Example: with startingRate 3 and a stored count of 2, the count becomes 3 and 3 <= 3
            // gives true. The next start stores 4 and is still true while the version stays
            // listed.
            if (notationEntity != null &&
                    Arrays.asList(notationEntity.getRatingVersions()).contains(UtilsApp.getVersionNumber(mContext)) &&
                    notationEntity.getStartingRate() <= notationCount) {
                result = true;
            }

        }

        // Saved even when the result is false or the entity is null, so starts keep counting while
        // the remote file is missing.
        sharedPreferencesService.setNotationCount(notationCount);
        return result;

    }
}
