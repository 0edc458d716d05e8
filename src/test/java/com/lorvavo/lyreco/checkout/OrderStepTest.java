/*
 * Tests step 1 of checkout: what the order screen shows for a user whose orders go for approval
 * and for one whose orders do not, how its fields are saved in the "order" record of the basket's
 * checkout in the backend store, and how it handles a missing purchase-order number and an empty
 * basket. The first two tests reach the step through orderStep, which fills the basket and
 * validates it; the first one adds a further product before that. The last test launches the step
 * straight from the home screen.
 */
package com.lorvavo.lyreco.checkout;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BasketRoutes;
import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: checkout step 1, order information.
 */
public class OrderStepTest extends CheckoutTestCase {

    /**
     * Shown only in the test whose basket holds product 300001; the second test checks that it is
     * absent.
     */
    private static final String CHAIR_QUESTION = "The chair comes fully assembled on a pallet: is there a lift to your office?";

    /**
     * Numbers, copies, the validator and its e-mail languages, the line note, the answer to the
     * question of the special product in the basket: saved, then step 2.
     */
    @Test
    public void orderInformationIsSavedAndLeadsToDelivery() {
        // Product 300001 is added to the colleague's basket before orderStep adds basketFilled's
        // two lines, so the basket also holds the product with the question.
        BasketRoutes.addLine(backend.store(), Routes.basket(backend.store(), Store.str(backend.store().user(COLLEAGUE), "idBasket")),
                "300001", "UN", 1, "");
        StepOrderActivity step = orderStep(COLLEAGUE);
        // The colleague's order goes for approval, so the step names the validator's address; the
        // buyer's step in the next test shows no approval text.
        assertTrue(textOf(step).contains("Your order will be sent for approval to buyer@example.com"));
        assertTrue(textOf(step).contains(CALL_US));
        assertTrue(textOf(step).contains(CHAIR_QUESTION));
        // Answering yes is saved as specialProduct "true".
        step.findViewById(R.id.order_step_special_product_yes).performClick();
        // The name field comes prefilled for the colleague without being typed.
        assertEquals("Bob Taylor", ((EditText) step.findViewById(R.id.order_step_name)).getText().toString());
        type(step, R.id.order_step_po_number, "PO-1234");
        type(step, R.id.order_step_customer_po_number, "CUST-9");
        type(step, R.id.order_step_requisition_number, "REQ-5");
        // Position 1 of the blanket-order list is expected to be saved as bpoNumber "BPO-2026-02".
        spinner(step, R.id.order_step_bpo_list).setSelection(1);
        type(step, R.id.order_step_comment, "Leave at reception");
        type(step, R.id.order_step_cci_email, "bob@example.com");
        // The add button creates a row in the copies container; the saved emailList is the typed
        // address followed by that row's, joined by a comma.
        step.findViewById(R.id.order_step_add_cci_email).performClick();
        ViewGroup copies = (ViewGroup) step.findViewById(R.id.order_step_additionnal_cci_email_container);
        ((EditText) copies.getChildAt(0).findViewById(R.id.additionnal_cci)).setText("team@example.com");
        ViewGroup languages = (ViewGroup) step.findViewById(R.id.order_step_validator_email_language_rows_container);
        languages.getChildAt(1).findViewById(R.id.row_order_step_language_checkbox).performClick();
        step.findViewById(R.id.order_step_validate).performClick();

        // Step 2 is only checked as started, while the values are read from the store.
        nextStarted(StepShippingActivity.class);
        JsonObject saved = stored(COLLEAGUE, "order");
        assertEquals("PO-1234", Store.str(saved, "purchaseOrderNumber"));
        assertEquals("CUST-9", Store.str(saved, "customerPONumber"));
        assertEquals("REQ-5", Store.str(saved, "requisitionNumber"));
        assertEquals("BPO-2026-02", Store.str(saved, "bpoNumber"));
        assertEquals("Leave at reception", Store.str(saved, "lineNote"));
        assertEquals("bob@example.com,team@example.com", Store.str(saved, "emailList"));
        assertEquals("buyer@example.com", Store.str(saved, "validatorEmail"));
        assertEquals("FRFR", Store.str(saved, "languageEmailChooseList"));
        assertEquals("true", Store.str(saved, "specialProduct"));
    }

    /** Next without the required purchase-order number is refused; Back saves without checking. */
    @Test
    public void missingPurchaseOrderNumberIsRefusedButBackSaves() {
        StepOrderActivity step = orderStep(BUYER);
        assertFalse(textOf(step).contains("approval"));
        assertFalse(textOf(step).contains(CHAIR_QUESTION));
        type(step, R.id.order_step_customer_po_number, "CUST-9");
        // The purchase-order number is required, so Next is refused with an error and nothing
        // moves on.
        step.findViewById(R.id.order_step_validate).performClick();
        assertTrue(errorShown().contains("Please give your purchase-order number."));
        // The error dialog is dismissed before Back is tried on the same screen.
        ShadowDialog.getLatestDialog().dismiss();

        // Back closes the step and saves the typed customer number without requiring the
        // purchase-order number.
        step.findViewById(R.id.order_step_back).performClick();
        waitUntil("step 1 to close", step::isFinishing);
        assertEquals("CUST-9", Store.str(stored(BUYER, "order"), "customerPONumber"));
    }

    /** With an empty basket, step 1 says so and its OK goes back to the basket. */
    @Test
    public void emptyBasketGoesBackToTheBasket() {
        HomeActivity home = signIn(BUYER);
        // Launched straight from home, skipping basketFilled, so the basket is empty when the step
        // opens.
        StepOrderActivity step = launch(new Intent(home, StepOrderActivity.class));
        assertTrue(errorShown().contains("Your basket is empty."));
        // OK in the error dialog finishes the step, which returns the user to the basket.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(step.isFinishing());
    }
}
