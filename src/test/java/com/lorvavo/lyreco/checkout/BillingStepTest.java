/*
 * Reaches checkout's billing step through billingStep, fills it and presses validate, then reads
 * the backend store. A placed order appears at the end of orderHistory, or, for a user who needs
 * approval, at the end of pendingOrders; a refused one changes neither. Each test takes the counts
 * or ids it compares before acting on the step.
 */
package com.lorvavo.lyreco.checkout;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.Registry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 40: checkout step 3, billing, and placing the order.
 */
public class BillingStepTest extends CheckoutTestCase {

    /** A cost centre from the list, a card and the terms: the order joins the history, the basket is new. */
    @Test
    public void orderIsPlacedIntoTheHistoryWithANewBasket() {
        StepBillingActivity step = billingStep(BUYER);
        // Kept before validating, because placing the order gives the buyer a new basket id.
        String oldBasket = Store.str(backend.store().user(BUYER), "idBasket");
        assertTrue(textOf(step).contains("Acme Offices"));
        assertTrue(textOf(step).contains(CALL_US));
        // The switch replaces the typed cost centre with the list, whose second entry is chosen
        // next.
        step.findViewById(R.id.billing_step_cost_center_switch).performClick();
        spinner(step, R.id.billing_step_cost_center_list).setSelection(1);
        spinner(step, R.id.billing_step_credit_card_type_list).setSelection(1);
        type(step, R.id.billing_step_billing_card_number, "4111111111111111");
        spinner(step, R.id.billing_step_credit_card_year_list).setSelection(1);
        step.findViewById(R.id.shipping_step_cgv).performClick();
        step.findViewById(R.id.billing_step_order_validate).performClick();

        nextStarted(OrderRecapActivity.class);
        JsonArray history = backend.store().array("orderHistory");
        // The order just placed is the last in the history.
        JsonObject order = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("CC20", Store.str(order, "costCenter"));
        assertEquals("PO-1234", Store.str(order, "poNumber"));
        assertEquals(2, order.getAsJsonArray("lines").size());
        String newBasket = Store.str(backend.store().user(BUYER), "idBasket");
        assertNotEquals(oldBasket, newBasket);
        // The store holds the basket id as a string and the login entity as a number, hence
        // Long.valueOf; the app's session now points to the new basket.
        assertEquals(Long.valueOf(newBasket), Registry.getInstance(app()).getLoginEntity().getIdBasket());
        // The old basket is left with no lines.
        assertEquals(0, Routes.basket(backend.store(), oldBasket).getAsJsonArray("lines").size());
    }

    /** Validate without a cost centre, then without the terms: both refused, no order placed. */
    @Test
    public void orderIsRefusedWithoutCostCentreOrTerms() {
        StepBillingActivity step = billingStep(BUYER);
        // Taken first so the end can show that neither refusal added an order.
        int history = backend.store().array("orderHistory").size();
        step.findViewById(R.id.shipping_step_cgv).performClick();
        step.findViewById(R.id.billing_step_order_validate).performClick();
        assertTrue(errorShown().contains("Please give a cost centre."));
        // Dismissed so that the second error is the dialog shown next.
        ShadowDialog.getLatestDialog().dismiss();

        type(step, R.id.billing_step_cost_center_edit, "Marketing");
        // A second click on the terms, after the first above, leaves them unaccepted, so with the
        // cost centre now typed the refusal moves to the terms.
        step.findViewById(R.id.shipping_step_cgv).performClick();
        step.findViewById(R.id.billing_step_order_validate).performClick();
        assertTrue(errorShown().contains("Please accept the terms and conditions of sale."));
        assertEquals(history, backend.store().array("orderHistory").size());
    }

    /**
     * A user who needs approval pays with the saved card offered and places the order into the
     * pending orders of the chosen validator.
     */
    @Test
    public void orderNeedingApprovalJoinsThePendingOrders() {
        // The same JsonArray is read again after validation; the assertion below expects it to
        // have grown by one.
        JsonArray pending = backend.store().array("pendingOrders");
        int before = pending.size();
        int history = backend.store().array("orderHistory").size();
        StepBillingActivity step = billingStep(COLLEAGUE);
        Spinner cards = spinner(step, R.id.billing_step_billing_list);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // The colleague has a saved card, so the saved-card list shows with its description.
        assertTrue(textOf(cards.getAdapter().getView(0, null, cards)).contains("Visa ending 1111, expires 09/2029"));
        type(step, R.id.billing_step_cost_center_edit, "Marketing");
        step.findViewById(R.id.shipping_step_cgv).performClick();
        step.findViewById(R.id.billing_step_order_validate).performClick();
        nextStarted(OrderRecapActivity.class);
        JsonObject order = pending.get(pending.size() - 1).getAsJsonObject();
        assertEquals(before + 1, pending.size());
        assertEquals("colleague", Store.str(order, "requester"));
        // The chosen validator, buyer, is the first approver, and the history stays as it was.
        assertEquals("buyer", order.getAsJsonArray("approvers").get(0).getAsString());
        assertEquals(history, backend.store().array("orderHistory").size());
    }
}
