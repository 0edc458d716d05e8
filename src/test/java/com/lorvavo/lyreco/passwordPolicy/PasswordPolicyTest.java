/*
 * Drives the password-policy screen under Robolectric, reached from the home menu through the
 * profile's password-policy button. The tests type into the current, new and confirmation fields,
 * then check when the change button is shown and which rule message appears under the new
 * password. After a change or a refusal, they check the password held in the backend store for
 * BUYER. open() must run first in every test, because it sets mScreen, which every helper reads.
 */
package com.lorvavo.lyreco.passwordPolicy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.profil.ProfilActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: changing the password under the password policy, from the profile.
 */
public class PasswordPolicyTest extends AppTestCase {

    /**
     * Set by open() and null until then, so field(), ruleBroken() and the button lookups need
     * open() to have run.
     */
    private PasswordPolicyActivity mScreen;

    @Test
    public void passwordFollowingTheRulesIsChanged() {
        open();
        field(R.id.pwp_new_password_edittext).setText("Better2025x");
        field(R.id.pwp_confirm_new_password_edittext).setText("Better2025x");
        field(R.id.pwp_current_password_edittext).setText(PASSWORD);
        // The fields are filled new, confirmation, then current, so the button's visibility does
        // not depend on which field is typed last.
        assertEquals("current password typed last", View.VISIBLE, mScreen.findViewById(R.id.change_my_password_button).getVisibility());
        // Clearing only the confirmation hides the button again, so every field is rechecked on
        // each edit.
        field(R.id.pwp_confirm_new_password_edittext).setText("");
        assertEquals(View.GONE, mScreen.findViewById(R.id.change_my_password_button).getVisibility());
        // type() fills the fields in the opposite order, current first.
        type(PASSWORD, "Better2025x", "Better2025x");
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.change_my_password_button).getVisibility());
        mScreen.findViewById(R.id.change_my_password_button).performClick();
        // The change completes asynchronously, so the test polls for the success dialog instead of
        // reading it at once.
        waitUntil("the success message", () -> textOf(ShadowDialog.getLatestDialog()).contains("Your password has been changed."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_ok).performClick();
        // Pressing OK on that dialog finishes the screen with RESULT_OK, and the store then holds
        // the new password.
        assertTrue(mScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mScreen).getResultCode());
        assertEquals("Better2025x", Store.str(backend.store().user(BUYER), "password"));
    }

    @Test
    public void firstBrokenRuleIsNamedWhileTyping() {
        open();
        // Each string passes the rules asserted before it and breaks one more: "Short1" has a
        // capital but only 6 characters, and "longenough1" is 11 characters with no capital.
        // "PASSWORD1" is long enough and has capitals but is refused as common, and the last
        // string has 21 characters.
        assertEquals("At least 8 characters", ruleBroken("Short1"));
        assertEquals("At least one capital letter", ruleBroken("longenough1"));
        assertEquals("Not a common password", ruleBroken("PASSWORD1"));
        assertEquals("At most 20 characters", ruleBroken("Abcdefghijklmnopqrst1"));
        // The current and confirmation fields are still empty and the last new password breaks a
        // rule, so the button stays hidden.
        assertEquals(View.GONE, mScreen.findViewById(R.id.change_my_password_button).getVisibility());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        open();
        // The new pair obeys every rule, so the button is shown and the refusal can only come from
        // the current-password check.
        type("Office2023", "Better2025x", "Better2025x");
        mScreen.findViewById(R.id.change_my_password_button).performClick();
        waitUntil("the refusal", () -> textOf(ShadowDialog.getLatestDialog()).contains("Your current password is wrong."));
        // After a refusal the current-password field is emptied and the stored password is left as
        // PASSWORD.
        assertEquals("", field(R.id.pwp_current_password_edittext).getText().toString());
        assertEquals(PASSWORD, Store.str(backend.store().user(BUYER), "password"));
    }

    private void open() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.menu_profil).performClick();
        ProfilActivity profil = launch(nextStarted(ProfilActivity.class));
        // The password-policy button is not visible at first, so the test waits for it before
        // clicking.
        waitUntil("the profile", () -> profil.findViewById(R.id.profil_password_policy_button).getVisibility() == View.VISIBLE);
        profil.findViewById(R.id.profil_password_policy_button).performClick();
        mScreen = launch(nextStarted(PasswordPolicyActivity.class));
        PasswordPolicyFragment fragment = (PasswordPolicyFragment) mScreen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The rule checks in these tests rely on the fragment's rules, so open() returns only once
        // getRegexpsEntity is no longer null.
        waitUntil("the rules", () -> fragment.getRegexpsEntity != null);
    }

    private void type(String current, String newPassword, String confirmation) {
        field(R.id.pwp_current_password_edittext).setText(current);
        field(R.id.pwp_new_password_edittext).setText(newPassword);
        field(R.id.pwp_confirm_new_password_edittext).setText(confirmation);
    }

    /** The rule the screen names for a new password, or null when it names none. */
    private String ruleBroken(String newPassword) {
        field(R.id.pwp_new_password_edittext).setText(newPassword);
        TextView error = (TextView) mScreen.findViewById(R.id.password_policy_error);
        // A message view that is not visible gives null, which is what a password obeying every
        // rule yields.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    private EditText field(int id) {
        return (EditText) mScreen.findViewById(id);
    }
}
