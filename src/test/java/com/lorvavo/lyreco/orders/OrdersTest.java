/*
 * Runs the approval screens for the seeded buyer, who has two orders awaiting approval, 700001 and
 * 700002, listed under a header row. Tests act on the list kept in mOrders and check the backend
 * store's pendingOrders, orderHistory and refusedOrders arrays. row waits for the adapter,
 * populates the list and returns the child, so row(1) is the first order. The detail screen pages
 * between the same orders and can approve an order or reopen it as the basket.
 */
package com.lorvavo.lyreco.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 52 to 56: orders awaiting the user's approval, listed, approved, refused, seen in detail
 * and modified as a basket.
 */
public class OrdersTest extends AppTestCase {

    /**
     * Set by openOrders and read by list, row and shown.
     */
    private OrdersActivity mOrders;

    @Test
    public void ordersToApproveAreListedAndSorted() {
        openOrders(BUYER);
        // The header row carries the order count.
        waitUntil("the two orders", () -> shown().contains("2 orders"));
        assertTrue(textOf(row(1)).contains("PO-881"));
        assertTrue(textOf(row(1)).contains("Bob Taylor"));
        // Row 2 is the second pending order.
        assertTrue(textOf(row(2)).contains("Acme Offices Leeds branch"));

        mOrders.findViewById(R.id.order_list_sort).performClick();
        ListView sorts = (ListView) mOrders.findViewById(R.id.lv_order_sort_list_items);
        shadowOf(sorts).populateItems();
        // Sort choice 0 brings PO-882 to the first order row.
        sorts.getChildAt(0).performClick();
        assertTrue(textOf(row(1)).contains("PO-882"));
    }

    @Test
    public void approvedOrderGoesToTheRequesterHistory() {
        openOrders(BUYER);
        row(1).findViewById(R.id.tv_row_order_validate).performClick();
        dialogWith("Order 700001 has been approved.").findViewById(R.id.dialog_error_ok).performClick();
        // One order left: the app opens it at once.
        assertEquals("700002", nextStarted(OrderDetailActivity.class).getStringArrayExtra("orderNumberList")[0]);
        // Approval takes the order out of pendingOrders (2 down to 1) and writes it to
        // orderHistory under its requester's login, not the approver's.
        assertEquals(1, backend.store().array("pendingOrders").size());
        JsonObject past = Store.find(backend.store().array("orderHistory"), "orderNumber", "700001");
        assertEquals("colleague", Store.str(past, "login"));
    }

    @Test
    public void refusedOrderKeepsItsReason() {
        openOrders(BUYER);
        // The row's delete icon opens a refusal dialog rather than deleting at once.
        row(2).findViewById(R.id.iv_row_order_delete).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        ((EditText) refuse.findViewById(R.id.et_dialog_orders_refuse)).setText("Chairs are not in this year's budget");
        refuse.findViewById(R.id.tv_dialog_orders_refuse_validate).performClick();
        // As after an approval, the remaining order opens in detail.
        nextStarted(OrderDetailActivity.class);
        JsonObject refusal = backend.store().array("refusedOrders").get(0).getAsJsonObject();
        assertEquals("700002", Store.str(refusal, "orderNumber"));
        // The refusal is stored with its reason, and the order leaves pendingOrders.
        assertEquals("Chairs are not in this year's budget", Store.str(refusal, "reason"));
        assertEquals(1, backend.store().array("pendingOrders").size());
    }

    @Test
    public void orderIsSeenInDetailAndApprovedThere() {
        OrderDetailActivity detail = openDetail(0);
        waitUntil("the order", () -> textOf(detail).contains("Copy paper A4 80 g"));
        String text = textOf(detail);
        assertTrue(text.contains("Order 700001"));
        assertTrue(text.contains("PO-881"));
        assertTrue(text.contains("1 High Street"));
        assertTrue(text.contains("Whiteboard markers"));

        // Next and previous page the detail between the pending orders without leaving the screen.
        detail.findViewById(R.id.order_detail_next).performClick();
        waitUntil("the next order", () -> textOf(detail).contains("Ergonomic office chair"));
        detail.findViewById(R.id.order_detail_previous).performClick();
        waitUntil("the first order again", () -> textOf(detail).contains("Copy paper A4 80 g"));

        detail.findViewById(R.id.order_detail_approve).performClick();
        dialogWith("has been approved").findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(detail.isFinishing());
        // Approving from the detail finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(1, backend.store().array("pendingOrders").size());
    }

    @Test
    public void orderToCompleteOpensAsTheBasket() {
        openOrders(BUYER);
        // For order 700002 the validate button opens the order as the basket instead of approving
        // it.
        row(2).findViewById(R.id.tv_row_order_validate).performClick();
        Intent basket = nextStarted(BasketActivity.class);
        Registry registry = Registry.getInstance(app());
        assertTrue(registry.isModifyingPendingOrder());
        JsonObject order = Store.find(backend.store().array("pendingOrders"), "orderNumber", "700002");
        // The registry enters pending-order modification, and its login now points to the order's
        // basket, whose first line is product 300001.
        assertEquals(Store.str(order, "idBasket"), String.valueOf(registry.getLoginEntity().getIdBasket()));
        JsonArray lines = Routes.basket(backend.store(), Store.str(order, "idBasket")).getAsJsonArray("lines");
        assertEquals("300001", Store.str(lines.get(0).getAsJsonObject(), "productCode"));
        // The basket intent carries no errorsShipTo extra.
        assertFalse(basket.hasExtra("errorsShipTo"));
    }

    @Test
    public void detailOpensTheOrderAsTheBasket() {
        OrderDetailActivity detail = openDetail(1);
        // Waits until the modify button is shown before tapping it.
        waitUntil("the order", () -> detail.findViewById(R.id.order_detail_modify).isShown());
        detail.findViewById(R.id.order_detail_modify).performClick();
        nextStarted(BasketActivity.class);
        assertTrue(Registry.getInstance(app()).isModifyingPendingOrder());
    }

    @Test
    public void orderApprovedElsewhereIsExplained() {
        openOrders(BUYER);
        View row = row(1);
        // The row is taken before the store loses its first pending order, so the screen still
        // offers that order when the approval is tried.
        backend.store().array("pendingOrders").remove(0);
        row.findViewById(R.id.tv_row_order_validate).performClick();
        dialogWith("Order 700001 is no longer awaiting your approval.");
        // The failed approval changes nothing more in the store.
        assertEquals(1, backend.store().array("pendingOrders").size());
    }

    @Test
    public void userWithNothingToApproveGoesBackHome() {
        openOrders("colleague");
        dialogWith("You have no order to approve.").findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(mOrders.isFinishing());
        // With nothing to approve, OK on the message finishes the screen with
        // BACK_TO_HOME_RESULT_CODE.
        assertEquals(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE, shadowOf(mOrders).getResultCode());
    }

    private void openOrders(String user) {
        signIn(user).findViewById(R.id.home_pending_order).performClick();
        mOrders = launch(nextStarted(OrdersActivity.class));
    }

    private OrderDetailActivity openDetail(int position) {
        openOrders(BUYER);
        // Row 0 is the header, so the order at position sits at row position+1.
        row(position + 1).performClick();
        return launch(nextStarted(OrderDetailActivity.class));
    }


    private ListView list() {
        return (ListView) mOrders.findViewById(R.id.order_list);
    }

    /** Row 0 is the header. */
    private View row(int position) {
        // Waits until the adapter holds more than position items, then populates the list so the
        // child exists.
        waitUntil("the orders", () -> list().getAdapter().getCount() > position);
        shadowOf(list()).populateItems();
        return list().getChildAt(position);
    }

    private String shown() {
        // Populating first lets textOf read every row, not only those already laid out.
        shadowOf(list()).populateItems();
        return textOf(mOrders);
    }
}
