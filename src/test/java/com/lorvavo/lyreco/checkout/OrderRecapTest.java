/*
 * Places orders through the inherited checkout helpers and checks both the recap screen and what
 * the backend store recorded. The recap is a ListView: its first adapter item carries the link to
 * the confirmation e-mail, and its last is a footer with order, shipping and billing sections and
 * a back button. Items are built with getView, so they can be read whether or not they are laid
 * out. lastOrderNumber reads the newest entry in the store's orderHistory, so it only makes sense
 * after an order has been placed.
 */
package com.lorvavo.lyreco.checkout;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.orders.OrderDetailActivity;
import com.lorvavo.lyreco.orders.OrdersActivity;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 41 and 42: the recap of a placed order and its confirmation e-mail.
 */
public class OrderRecapTest extends CheckoutTestCase {

    /** Job 41: order number, lines and totals, then the order, billing and shipping sections. */
    @Test
    public void recapShowsTheOrderItsAddressesAndTotals() {
        // placeOrder types "Marketing" as cost centre and "PO-1234" as purchase-order number, and
        // the footer assertions look for exactly these values.
        ListView list = (ListView) placeOrder(BUYER).findViewById(R.id.order_recap_list);
        String number = lastOrderNumber();
        String text = textOfList(list);
        // Passing the list text as the message shows the whole recap when this fails; 44.70 GBP is
        // the total of the two lines basketFilled puts in the basket.
        assertTrue(text, text.contains("Thank you, your order number is " + number + ".") && text.contains("Ballpoint pen blue")
                && text.contains("44.70 GBP") && text.contains("4.95 GBP"));

        // The footer is the adapter's last item; each section is clicked before its text is
        // checked, so the assertions expect that click to bring the section's details into the
        // footer's text.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.order_recap_order_info_section).performClick();
        assertTrue(textOf(footer).contains("Marketing") && textOf(footer).contains("PO-1234"));
        footer.findViewById(R.id.order_recap_shipping_info_section).performClick();
        assertTrue(textOf(footer).contains("Mr John Smith") && textOf(footer).contains("SW1A 1AA London"));
        footer.findViewById(R.id.order_recap_billing_info_section).performClick();
        assertTrue(textOf(footer).contains("Head office"));
    }

    /** Job 41: a pending order modified by its approver is placed instead of it; the recap leads back to the orders. */
    @Test
    public void modifiedPendingOrderLeadsBackToThePendingOrders() {
        signIn(BUYER).findViewById(R.id.home_pending_order).performClick();
        OrdersActivity orders = launch(nextStarted(OrdersActivity.class));
        ListView rows = (ListView) orders.findViewById(R.id.order_list);
        // More than two rows are needed because row 1 is clicked; populateItems lays the rows out
        // so that getChildAt returns them.
        waitUntil("the orders", () -> rows.getAdapter().getCount() > 2);
        shadowOf(rows).populateItems();
        rows.getChildAt(1).performClick();
        OrderDetailActivity detail = launch(nextStarted(OrderDetailActivity.class));
        waitUntil("the order", () -> detail.findViewById(R.id.order_detail_modify).isShown());
        // Modify starts the basket screen; checking out from there places pending order 700001, as
        // the store assertions below show.
        detail.findViewById(R.id.order_detail_modify).performClick();
        ListView list = (ListView) placeOrder(orderStep((BasketActivity) launch(nextStarted(BasketActivity.class))))
                .findViewById(R.id.order_recap_list);

        // The placed order keeps the colleague's login, is marked Approved and is removed from
        // pendingOrders.
        JsonObject placed = Store.find(backend.store().array("orderHistory"), "orderNumber", "700001");
        assertEquals("colleague", Store.str(placed, "login"));
        assertEquals("Approved", Store.str(placed, "status"));
        assertNull(Store.find(backend.store().array("pendingOrders"), "orderNumber", "700001"));
        // In this flow the footer's back button is visible and leads to the orders list.
        View back = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.order_recap_step_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        nextStarted(OrdersActivity.class);
    }

    /** Job 42: the confirmation of the placed order goes to the user's address, with pictures. */
    @Test
    public void confirmationEmailIsSentWithPictures() {
        ListView list = (ListView) placeOrder(BUYER).findViewById(R.id.order_recap_list);
        // The first item's link opens the e-mail choice dialog; the picture option is clicked
        // before Validate.
        list.getAdapter().getView(0, null, list).findViewById(R.id.order_recap_clic).performClick();
        Dialog choice = dialogShown();
        choice.findViewById(R.id.dialog_email_choice_with_picture).performClick();
        choice.findViewById(R.id.dialog_email_choice_validate).performClick();

        JsonArray mails = backend.store().array("orderConfirmationMails");
        // The mail is recorded asynchronously, so the test waits until the store holds exactly
        // one.
        waitUntil("the confirmation e-mail", () -> mails.size() == 1);
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals(lastOrderNumber(), Store.str(mail, "orderNumber"));
        assertEquals("buyer@example.com", Store.str(mail, "to"));
        assertTrue(Store.bool(mail, "withImage"));
    }

    /**
     * Takes the last entry of orderHistory, which is the order most recently placed.
     */
    private String lastOrderNumber() {
        JsonArray history = backend.store().array("orderHistory");
        return Store.str(history.get(history.size() - 1).getAsJsonObject(), "orderNumber");
    }
}
