/*
 * Tests of the delivery step start from deliveryStep, which fills the basket, signs in and passes
 * step 1, so the step's contact and date spinners already hold entries. Each test drives the
 * screen and then reads the result from the backend store: the "delivery" record kept for the
 * user's basket, or the account's contact array. Creating a contact goes through
 * CreateContactActivity, launched from the intent the step started; its result has to be handed
 * back to the step by hand. Dialogs are found through ShadowDialog's latest dialog, polled with
 * waitUntil.
 */
package com.lorvavo.lyreco.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.ContactEntity;
import com.lorvavo.lyreco.checkout.entity.DateLivrableEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 38 and 39: checkout step 2, delivery, and its contacts.
 */
public class DeliveryStepTest extends CheckoutTestCase {

    /** Job 38: contact, phone, an address line and another date are saved, then step 3. */
    @Test
    public void deliveryInformationIsSavedAndLeadsToBilling() {
        StepShippingActivity step = deliveryStep(BUYER);
        assertTrue(textOf(step).contains("1 High Street"));
        assertTrue(textOf(step).contains(CALL_US));
        // Position 1 is the second contact offered; the assertions below expect it to be saved as
        // idContactPerson "C2".
        spinner(step, R.id.shipping_step_order_contact_list).setSelection(1);
        type(step, R.id.shipping_step_phone_number, "02070000000");
        // The edit button is clicked before the third address line is typed; the typed line is
        // what the assertions expect as name3.
        step.findViewById(R.id.shipping_step_edit_address_button).performClick();
        type(step, R.id.shipping_step_shipping_address_line3_edit_text, "Goods entrance");
        step.findViewById(R.id.shipping_step_delivery_date_change).performClick();
        Spinner dates = spinner(step, R.id.shipping_step_delivery_date_list);
        // dateOn scans from the end of the list, so this picks the latest date that is not a
        // Wednesday; Next then goes straight on with no risky-day question, unlike the next test.
        dates.setSelection(dateOn(dates, false));
        // The date is read in the spinner's dd/MM/yyyy text, the same form the store saves it in.
        String date = ((DateLivrableEntity) dates.getSelectedItem()).getFormattedDate();
        step.findViewById(R.id.shipping_step_validate).performClick();

        // Step 3 is only checked as started, not launched; the saved values are read from the
        // store directly.
        nextStarted(StepBillingActivity.class);
        JsonObject saved = stored(BUYER, "delivery");
        assertEquals(date, Store.str(saved, "deliveryDate"));
        assertEquals("C2", Store.str(saved, "idContactPerson"));
        assertEquals("02070000000", Store.str(saved, "telephoneNumber"));
        assertEquals("Goods entrance", Store.str(saved, "name3"));
    }

    /** Job 38: a risky day asks first; Modify keeps the user on the step, Confirm goes on with it. */
    @Test
    public void riskyDayIsConfirmedBeforeGoingOn() {
        StepShippingActivity step = deliveryStep(BUYER);
        step.findViewById(R.id.shipping_step_delivery_date_change).performClick();
        Spinner dates = spinner(step, R.id.shipping_step_delivery_date_list);
        // The latest Wednesday offered is the kind of day that raises the risky-day question.
        dates.setSelection(dateOn(dates, true));
        String wednesday = ((DateLivrableEntity) dates.getSelectedItem()).getFormattedDate();
        step.findViewById(R.id.shipping_step_validate).performClick();
        Dialog risky = riskyDayAsked();
        assertTrue(textOf(risky).contains("Deliveries on " + wednesday + " may arrive late"));
        risky.findViewById(R.id.dialog_risky_day_modify).performClick();
        // After Modify no deliveryDate key exists in the stored delivery record, so nothing was
        // saved.
        assertFalse(stored(BUYER, "delivery").has("deliveryDate"));

        // Validating again asks the same question; this time Confirm is pressed, and the Wednesday
        // is saved.
        step.findViewById(R.id.shipping_step_validate).performClick();
        riskyDayAsked().findViewById(R.id.dialog_risky_day_confirm).performClick();
        nextStarted(StepBillingActivity.class);
        assertEquals(wednesday, Store.str(stored(BUYER, "delivery"), "deliveryDate"));
    }

    /** Job 39: a created contact is added to the account and selected; deleting it removes it. */
    @Test
    public void contactIsCreatedThenDeleted() {
        StepShippingActivity step = deliveryStep(BUYER);
        step.findViewById(R.id.shipping_step_create_contact).performClick();
        // The intent is kept so it can be passed to receiveResult below, together with the form's
        // result.
        Intent form = nextStarted(CreateContactActivity.class);
        CreateContactActivity create = launch(form);
        // Title position 2 is expected to show as "Ms" in the created contact's display name.
        spinner(create, R.id.shipping_step_titles_spinner).setSelection(2);
        type(create, R.id.shipping_step_create_contact_firstname, "Ann");
        type(create, R.id.shipping_step_create_contact_lastname, "Lee");
        create.findViewById(R.id.create_contact_validate).performClick();
        // Saving the contact completes asynchronously, so the test waits for the form to finish
        // before reading its result code and intent.
        waitUntil("the form to close", create::isFinishing);
        // The step only sees the new contact once the form's result is delivered to it here.
        shadowOf(step).receiveResult(form, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        Spinner contacts = spinner(step, R.id.shipping_step_order_contact_list);
        // The list grows from two contacts to three, and the new one, at position 2, becomes the
        // selection.
        waitUntil("the new contact selected", () -> contacts.getCount() == 3 && contacts.getSelectedItemPosition() == 2);
        ContactEntity created = (ContactEntity) contacts.getSelectedItem();
        assertEquals("Ms Ann Lee", created.getDisplayPerson());
        JsonArray account = backend.store().object("contacts").getAsJsonArray("100001");
        assertNotNull(Store.find(account, "idContactPerson", created.getIdContactPerson()));

        // Delete acts on the selected contact, the one just created; Yes in the confirmation
        // dialog removes it.
        step.findViewById(R.id.shipping_step_delete_contact_btn).performClick();
        dialogShown().findViewById(R.id.dialog_yes_no_yes).performClick();
        waitUntil("the contact list without it", () -> contacts.getCount() == 2);
        assertEquals(2, account.size());
    }

    /** Job 39: a contact without a last name is refused and the form stays open. */
    @Test
    public void contactWithoutLastNameIsRefused() {
        StepShippingActivity step = deliveryStep(BUYER);
        step.findViewById(R.id.shipping_step_create_contact).performClick();
        CreateContactActivity create = launch(nextStarted(CreateContactActivity.class));
        type(create, R.id.shipping_step_create_contact_firstname, "Ann");
        create.findViewById(R.id.create_contact_validate).performClick();
        // errorShown waits for the app's ErrorDialog; the form stays open and the account keeps
        // its two contacts.
        assertTrue(errorShown().contains("Please give the title, first name and last name of the contact."));
        assertFalse(create.isFinishing());
        assertEquals(2, backend.store().object("contacts").getAsJsonArray("100001").size());
    }

    /**
     * Polls until the latest dialog is showing and has the risky-day confirm button, which sets
     * the question apart from other dialogs, then returns it.
     */
    private static Dialog riskyDayAsked() {
        waitUntil("the risky-day question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_risky_day_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }
}
