/*
 * Runs the order history screens: the list of a user's past orders, one order in detail with its
 * neighbours, and reordering into basket 5001. Tests share the opened screens through mHistory and
 * mDetail: openHistory signs in and opens the list, and openDetail builds on it. Rows are counted
 * with the header included, so the order at position n is child n+1. ListView children exist only
 * after the shadow's populateItems.
 */
package com.lorvavo.lyreco.orderHistory;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 57 to 59: browsing the order history, viewing a past order and ordering it again.
 */
public class OrderHistoryTest extends AppTestCase {

    /**
     * Set by openHistory and read by row and sortBy.
     */
    private OrderHistoryActivity mHistory;
    /**
     * Set by openDetail; detailText reads it.
     */
    private OrderHistoryDetailActivity mDetail;

    @Test
    public void pastOrdersAreListedAndSorted() {
        openHistory(BUYER);
        assertTrue(textOf(row(mHistory, R.id.order_history_list, 1)).contains("600001"));
        assertTrue(textOf(row(mHistory, R.id.order_history_list, 1)).contains("John Smith"));

        // Each sort choice reorders the rows, and row 1, the first order, shows the result.
        sortBy(0);
        assertTrue(textOf(row(mHistory, R.id.order_history_list, 1)).contains("600002"));
        sortBy(2);
        assertTrue(textOf(row(mHistory, R.id.order_history_list, 1)).contains("PO-650"));
    }

    @Test
    public void pastOrderIsSeenWithItsNeighbours() {
        openDetail(0);
        waitUntil("the order's lines", () -> detailText().contains("Copy paper A4 80 g"));
        assertTrue(detailText().contains("Ballpoint pen blue"));
        // The detail received all three order numbers, so next pages to the following order in
        // that list.
        mDetail.findViewById(R.id.order_history_detail_carrousel_next).performClick();
        waitUntil("the next order", () -> detailText().contains("Black ink cartridge PZ-10"));
        assertTrue(detailText().contains("GBP"));
    }

    @Test
    public void pastOrderGoesBackToTheBasket() {
        openDetail(0);
        waitUntil("the order's lines", () -> detailText().contains("Copy paper A4 80 g"));
        mDetail.findViewById(R.id.row_order_history_detail_add_to_basket).performClick();
        nextStarted(BasketActivity.class);
        JsonArray lines = Routes.basket(backend.store(), "5001").getAsJsonArray("lines");
        assertEquals(2, lines.size());
        // Reordering copies both lines of the past order, and the first keeps its quantity of 3.
        assertEquals(3, lines.get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void productNoLongerAllowedIsFlaggedOnReorder() {
        // Position 2 is the third order, the one holding the toner.
        openDetail(2);
        waitUntil("the order's lines", () -> detailText().contains("Black toner TN-500"));
        mDetail.findViewById(R.id.row_order_history_detail_add_to_basket).performClick();
        waitUntil("the flagged line", () -> detailText().contains("This product can no longer be ordered for your account."));
        assertTrue(detailText().contains("Some products could not be added to your basket."));
        JsonArray lines = Routes.basket(backend.store(), "5001").getAsJsonArray("lines");
        // Only the line still allowed (100002) reaches the basket; the toner line is flagged on
        // the detail screen instead.
        assertEquals(1, lines.size());
        assertEquals("100002", Store.str(lines.get(0).getAsJsonObject(), "productCode"));
    }

    @Test
    public void expiredSessionOnReorderAsksToLogInAgain() {
        openDetail(0);
        waitUntil("the order's lines", () -> detailText().contains("Copy paper A4 80 g"));
        // Expiring sessions after the detail has loaded makes only the reorder call meet the
        // expired session.
        backend.store().expireAllSessions();
        mDetail.findViewById(R.id.row_order_history_detail_add_to_basket).performClick();
        waitUntil("the timeout message", () -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog()).contains("Your session has expired"));
        // No basket screen is started when the session has expired.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userWithoutHistoryGoesBackHome() {
        openHistory("colleague");
        waitUntil("the message", () -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog()).contains("You have no past orders."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_ok).performClick();
        // OK on the no-history dialog ends the screen with BACK_TO_HOME_RESULT_CODE.
        assertEquals(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE, shadowOf(mHistory).getResultCode());
    }

    private void openHistory(String user) {
        signIn(user).findViewById(R.id.home_order_history).performClick();
        mHistory = launch(nextStarted(OrderHistoryActivity.class));
        // Only the buyer has orders, so only then is there a "3 orders" header to wait for;
        // another user gets a message instead.
        if (BUYER.equals(user)) {
            waitUntil("the three orders", () -> textOf(row(mHistory, R.id.order_history_list, 0)).contains("3 orders"));
        }
    }

    /** Opens the past order at this position of the list, as a tap on its row does. */
    private void openDetail(int position) {
        openHistory(BUYER);
        row(mHistory, R.id.order_history_list, position + 1).performClick();
        Intent intent = nextStarted(OrderHistoryDetailActivity.class);
        // The detail is started with every order number in list order, which is what lets it page
        // to neighbours.
        assertArrayEquals(new String[]{"600001", "600002", "600003"}, intent.getStringArrayExtra("orderHistoryNumberList"));
        mDetail = launch(intent);
    }

    private void sortBy(int position) {
        mHistory.findViewById(R.id.order_history_list_sort).performClick();
        // position indexes the sort layer's rows directly.
        row(mHistory, R.id.lv_order_history_sort_list_items, position).findViewById(R.id.text_view_order_history_sort).performClick();
    }

    private String detailText() {
        // populateItems makes the list build its rows from the adapter, so textOf over the screen
        // includes the order's lines.
        shadowOf((ListView) mDetail.findViewById(R.id.order_history_detail_list)).populateItems();
        return textOf(mDetail);
    }

    /** The child of a list once laid out; headers count. */
    private static View row(android.app.Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        // Waits for an adapter holding more than position items, so getChildAt below is in range
        // once the list is populated.
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }
}
