/*
 * Tests the contact-us form signed in and anonymous, checking the messages the backend store keeps
 * under "contactMessages". All helpers act on mForm, so open has to run first; it launches the
 * form and waits until its content is visible. send clicks the send button and polls until a
 * showing dialog contains the expected text, which covers both the success message and a refusal.
 * lastMessage reads the newest stored message.
 */
package com.lorvavo.lyreco.contactus;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 13 and 14: the contact-us form, signed in (prefilled with the user's details, from the
 * tablet drawer's Contact item) and anonymous from the login screen.
 */
public class ContactUsTest extends AppTestCase {

    /**
     * The form under test, set by open and read by field, fill and send.
     */
    private ContactusActivity mForm;

    /**
     * The sw600dp qualifier runs this test with a tablet-sized configuration.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void signedInMessageIsPrefilledAndSent() {
        // On a tablet the drawer's layout is tagged big_size, so its Contact item opens the form.
        signIn(BUYER).findViewById(R.id.menu_contact).performClick();
        open(nextStarted(ContactusActivity.class));
        // Address, company and phone are already filled from the signed-in user's details.
        assertEquals("buyer@example.com", field(R.id.contactus_email).getText().toString());
        assertEquals("Acme Offices", field(R.id.contactus_company).getText().toString());
        assertEquals("07700900123", field(R.id.contactus_phone).getText().toString());
        fill("Alice", "Martin", "Where is my invoice?");
        ((Spinner) mForm.findViewById(R.id.contactus_type_request_spinner)).setSelection(2);
        send("Thank you, your message has been sent.");
        JsonObject message = lastMessage();
        assertEquals(BUYER, Store.str(message, "login"));
        assertEquals("INVOICE", Store.str(message, "subject"));
        // Title and contact preference are never set by the test, so these values are the form's
        // defaults.
        assertEquals("Mr", Store.str(message, "title"));
        assertEquals("By e-mail", Store.str(message, "contactMe"));
        assertEquals("Where is my invoice?", Store.str(message, "comments"));
    }

    @Test
    public void anonymousMessageFromTheLoginScreen() {
        LoginActivity login = launchToLogin();
        login.findViewById(R.id.login_contact_us).performClick();
        open(nextStarted(ContactusActivity.class));
        // Opened from the login screen, the form starts with no address, so the test types one.
        assertEquals("", field(R.id.contactus_email).getText().toString());
        fill("Carol", "Jones", "I can't log in.");
        field(R.id.contactus_email).setText("carol@example.com");
        field(R.id.contactus_phone).setText("0200000000");
        send("Thank you, your message has been sent.");
        // An anonymous message carries an empty login and the language-country value "ENGB".
        assertEquals("", Store.str(lastMessage(), "login"));
        assertEquals("ENGB", Store.str(lastMessage(), "langCountry"));
        assertEquals("carol@example.com", Store.str(lastMessage(), "email"));
    }

    @Test
    public void emptyMessageIsNotSent() {
        signIn(BUYER);
        // Opened directly with an intent on the application context rather than through a menu.
        open(new Intent(app(), ContactusActivity.class));
        fill("Alice", "Martin", "");
        // Clicked without send: the dialog is read right after the click, and the store must still
        // hold no message.
        mForm.findViewById(R.id.btn_send_contactus).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog()).contains("Please fill in all the mandatory fields"));
        assertEquals(0, backend.store().array("contactMessages").size());
    }

    @Test
    public void addressWithoutAtIsRefusedByTheServer() {
        signIn(BUYER);
        open(new Intent(app(), ContactusActivity.class));
        fill("Alice", "Martin", "Hello");
        // An address without "@" still gets to a send; the answer asks for a valid address and
        // nothing is stored.
        field(R.id.contactus_email).setText("buyer.example.com");
        send("Please give your message and a valid e-mail address.");
        assertEquals(0, backend.store().array("contactMessages").size());
    }

    private void open(Intent intent) {
        mForm = launch(intent);
        // The form's content becomes visible only after it has loaded, so fields are not touched
        // before that.
        waitUntil("the form", () -> mForm.findViewById(R.id.contactus_content).getVisibility() == View.VISIBLE);
    }

    private void fill(String firstName, String lastName, String message) {
        field(R.id.contactus_first_name).setText(firstName);
        field(R.id.contactus_last_name).setText(lastName);
        field(R.id.contactus_message).setText(message);
    }

    private void send(String answer) {
        mForm.findViewById(R.id.btn_send_contactus).performClick();
        waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && textOf(ShadowDialog.getLatestDialog()).contains(answer));
    }

    /**
     * Casts the view with that id on mForm to an EditText.
     */
    private EditText field(int id) {
        return (EditText) mForm.findViewById(id);
    }

    private JsonObject lastMessage() {
        // Takes the last element of contactMessages, the message sent most recently.
        return backend.store().array("contactMessages").get(backend.store().array("contactMessages").size() - 1).getAsJsonObject();
    }
}
