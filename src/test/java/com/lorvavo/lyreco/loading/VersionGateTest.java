/*
 * Edits the served blockOrUpgrade object before each launch to test three outcomes for version
 * code 1. The code can be listed in versionBlocked, be below minVersion, or be below
 * currentStoreVersion. launchApp chooses the language first so the start screen goes straight to
 * this check. The locked and forced cases finish the start screen; the optional case goes on to
 * login when declined.
 */
package com.lorvavo.lyreco.loading;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the served block/upgrade file locks this version, forces an update or offers one; the
 * app's version code is 1.
 */
public class VersionGateTest extends AppTestCase {

    /**
     * Each test edits this object before launchApp, so the edited file is what the start screen
     * fetches.
     */
    private JsonObject served() {
        return backend.store().object("blockOrUpgrade");
    }

    private LoadingActivity launchApp() {
        languageChosen();
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    @Test
    public void lockedVersionOnlyQuits() {
        JsonArray blocked = new JsonArray();
        // Codes are listed as strings; "1" is this app's version code.
        blocked.add("1");
        served().add("versionBlocked", blocked);
        LoadingActivity loading = launchApp();
        Dialog dialog = dialogShown();
        assertTrue(textOf(dialog).contains("This version of the app is locked."));
        dialog.findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void forcedUpdateOpensTheStore() {
        // minVersion 2 is above code 1, so the update is required.
        served().addProperty("minVersion", "2");
        LoadingActivity loading = launchApp();
        Dialog dialog = dialogShown();
        assertTrue(textOf(dialog).contains("Please update the app to go on."));
        dialog.findViewById(R.id.dialog_yes_no_yes).performClick();
        Intent store = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorvavo.lyreco", store.getDataString());
        // The start screen finishes after opening the store, so the app goes no further without an
        // update.
        assertTrue(loading.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() {
        // A store version 2 above code 1 only offers the update.
        served().addProperty("currentStoreVersion", "2");
        launchApp();
        Dialog dialog = dialogShown();
        assertTrue(textOf(dialog).contains("A new version of the app is available."));
        dialog.findViewById(R.id.dialog_yes_no_no).performClick();
        nextStarted(LoginActivity.class);
    }
}
