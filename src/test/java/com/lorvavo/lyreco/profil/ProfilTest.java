/*
 * Opens the profile from the home menu and checks that it shows the buyer's details from the
 * backend store. It also checks that edited phone and language choices are saved back to the
 * store, that a malformed e-mail is refused before anything is stored, and that the profile leads
 * to the password-policy screen. open() signs in, launches the profile, waits until the user's
 * name appears and sets mProfil, which field() and languageBox() read.
 */
package com.lorvavo.lyreco.profil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.passwordPolicy.PasswordPolicyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 64: viewing and editing the profile from the drawer; its "change my password" button leads
 * to the password policy (job 9).
 */
public class ProfilTest extends AppTestCase {

    private ProfilActivity mProfil;

    @Test
    public void profileShowsTheUsersDetailsAndSavesTheChanges() {
        open();
        // These values are the BUYER record's phone, approver e-mail and billing address as the
        // backend store holds them.
        assertEquals("07700900123", field(R.id.profil_personal_data_phone).getText().toString());
        assertEquals("boss@example.com", field(R.id.profil_personal_data_approver_email).getText().toString());
        assertEquals("1 High Street", ((TextView) mProfil.findViewById(R.id.profil_customer_data_billing_line4)).getText().toString());

        field(R.id.profil_personal_data_phone).setText("07700900999");
        // Checking the second language row leads to "ENGB,FRFR" in the store, so the chosen
        // languages are saved as comma-joined codes in row order.
        languageBox(1).setChecked(true);
        mProfil.findViewById(R.id.profil_personal_data_validate).performClick();
        // Saving is asynchronous; the null check covers the moments before any dialog has been
        // shown.
        waitUntil("the saved message", () -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog()).contains("Your details were saved."));
        assertEquals("07700900999", Store.str(backend.store().user(BUYER), "phone"));
        assertEquals("ENGB,FRFR", Store.str(backend.store().user(BUYER), "emailLanguage"));
        // The checkbox stays checked after the save.
        assertTrue(languageBox(1).isChecked());
    }

    @Test
    public void invalidEmailIsNotSent() {
        open();
        field(R.id.profil_personal_data_email).setText("alice@");
        mProfil.findViewById(R.id.profil_personal_data_validate).performClick();
        // No wait is needed, because the error dialog is shown on the click itself, and the stored
        // e-mail keeps its old value.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(textOf(error).contains("Please enter a valid e-mail address"));
        assertEquals("buyer@example.com", Store.str(backend.store().user(BUYER), "email"));
    }

    @Test
    public void newPasswordPolicyOffersItsOwnScreen() {
        open();
        // The inline password fields are hidden, so a password change goes through the separate
        // screen.
        assertEquals(View.GONE, mProfil.findViewById(R.id.profil_personal_data_password_contener).getVisibility());
        mProfil.findViewById(R.id.profil_password_policy_button).performClick();
        // The test only checks that the password-policy screen is started, without launching it.
        nextStarted(PasswordPolicyActivity.class);
    }

    private void open() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.menu_profil).performClick();
        mProfil = launch(nextStarted(ProfilActivity.class));
        waitUntil("the profile", () -> textOf(mProfil).contains("Alice Martin"));
    }

    private EditText field(int id) {
        return (EditText) mProfil.findViewById(id);
    }

    private CheckBox languageBox(int index) {
        // Each child of the language container is one row holding a checkbox, and index counts
        // rows from the top.
        ViewGroup row = (ViewGroup) ((ViewGroup) mProfil.findViewById(R.id.profil_parameters_language_contener)).getChildAt(index);
        return (CheckBox) row.findViewById(R.id.row_profil_language_checkbox);
    }
}
