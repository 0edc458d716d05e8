package com.lorvavo.lyreco;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Backend;

import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.view.LoadingDialog;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.loading.LoadingActivity;
import com.lorvavo.lyreco.login.LoginActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the in-process back-end replacement, reset to its seed
 * data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    /** The seeded buyer with every right, and the password all seeded users share. */
    protected static final String BUYER = "buyer";
    protected static final String PASSWORD = "Office2024";

    /** The country and language a first launch would have stored: United Kingdom, English. */
    protected static void languageChosen() {
        SharedPreferencesService prefs = new SharedPreferencesService(app());
        prefs.setCountryName("country_uk");
        prefs.setCountryCode("GB");
        prefs.setLangueIso("en");
        prefs.setLangueLyreco("ENGB");
        prefs.setUrlDomain("uk");
    }

    /** Launches the app and waits for its login screen. */
    protected LoginActivity launchToLogin() {
        languageChosen();
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loginIntent = nextStarted(LoginActivity.class);
        return launch(loginIntent);
    }

    protected LoadingActivity loading;
    protected Intent loginIntent;

    /** Types the credentials on the login screen and presses its button. */
    protected static void typeCredentials(LoginActivity login, String user, String password) {
        ((android.widget.EditText) login.findViewById(R.id.login_login)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
    }

    /** Launches the app, logs in as this user and returns the Home screen the app opens. */
    protected HomeActivity signIn(String user) {
        LoginActivity login = launchToLogin();
        typeCredentials(login, user, PASSWORD);
        waitUntil("the login screen to close", login::isFinishing);
        shadowOf(loading).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        return launch(nextStarted(HomeActivity.class));
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the app's tasks run until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for the app to start an activity of this type and returns its Intent; other starts
     * taken from the application's queue (newest first) on the way are dropped.
     */
    protected static Intent nextStarted(Class<? extends Activity> type) {
        final Intent[] next = new Intent[1];
        waitUntil("the start of " + type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Starts the activity an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a dialog to show and returns it. */
    protected static Dialog dialogShown() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the app's loading dialog shows. */
    protected static boolean loadingShows() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof LoadingDialog && dialog.isShowing());
    }

    /** Waits for a dialog showing this text (a loading dialog may show before it). */
    protected static Dialog dialogWith(String text) {
        waitUntil("a dialog saying " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && textOf(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** All the text a view tree shows, for assertions on a screen. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    protected static String textOf(Activity activity) {
        return textOf(activity.getWindow().getDecorView());
    }

    protected static String textOf(Dialog dialog) {
        return textOf(dialog.getWindow().getDecorView());
    }
}
