/*
 * Drives the quick-order sheet: each reference typed and confirmed adds a row. The tests check
 * both the rows the ListView shows and the sheet the backend session stores under "quickOrder".
 * Rows have their quantity and comment changed through dialogs, are deleted or flagged unknown,
 * and are sent to the basket with id 5001. There, a refused line stays on the sheet and a
 * substitution dialog can swap the product. openSheet() sets mSheet, which every helper reads, and
 * sheet() reads whichever session the store iterates first.
 */
package com.lorvavo.lyreco.quickOrder;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 50 and 51: building a quick-order sheet (references, quantity, comment, deleting a row)
 * and sending it to the basket.
 */
public class QuickOrderTest extends AppTestCase {

    private QuickOrderActivity mSheet;

    @Test
    public void typedReferencesBecomeRows() {
        openSheet();
        // "C-100001" is stored as productCode "100001", as the check on line(0) shows.
        add("C-100001");
        add("100030");
        waitUntil("both rows", () -> shown().contains("Copy paper A4 80 g") && shown().contains("Whiteboard markers"));
        assertEquals("100001", Store.str(line(0), "productCode"));
        // With every reference known, the basket button is clickable.
        assertTrue(mSheet.findViewById(R.id.qo_selector_basket).isClickable());
    }

    @Test
    public void quantityAndCommentOfARowChange() {
        openSheet();
        add("100001");
        row(0).findViewById(R.id.QOQty).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.dialog_basket_change_quantity_quantity)).setText("");
        quantity.findViewById(R.id.dialog_basket_change_quantity_less).performClick();
        ((EditText) quantity.findViewById(R.id.dialog_basket_change_quantity_quantity)).setText("1");
        quantity.findViewById(R.id.dialog_basket_change_quantity_more).performClick();
        quantity.findViewById(R.id.dialog_basket_change_quantity_more).performClick();
        quantity.findViewById(R.id.dialog_basket_change_quantity_validate).performClick();
        // Both the stored line and the row's label must show 3.
        waitUntil("the new quantity", () -> line(0).get("quantity").getAsInt() == 3
                && "3".equals(((TextView) row(0).findViewById(R.id.QOQty)).getText().toString()));

        row(0).findViewById(R.id.row_quick_order_commentary_add_message).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.dialog_comment_comment)).setText("Leave at reception");
        comment.findViewById(R.id.dialog_comment_validate).performClick();
        // The comment is stored on the line as "note".
        waitUntil("the comment", () -> "Leave at reception".equals(Store.str(line(0), "note")));
        waitUntil("the comment on the row", () -> textOf(row(0)).contains("Leave at reception"));
        // Adding the comment leaves the quantity at 3.
        assertEquals(3, line(0).get("quantity").getAsInt());
    }

    @Test
    public void deletedRowLeavesTheSheet() {
        openSheet();
        add("100001");
        add("100030");
        // The delete control of the second row removes that row from both the session and the
        // list.
        row(1).findViewById(R.id.QOBen).performClick();
        waitUntil("the row to go", () -> sheet().size() == 1 && !shown().contains("Whiteboard markers"));
        assertTrue(shown().contains("Copy paper A4 80 g"));
    }

    @Test
    public void unknownReferenceIsFlaggedAndBlocksTheBasket() {
        openSheet();
        add("NOPE-1");
        waitUntil("the flagged row", () -> shown().contains("Unknown reference"));
        // An unknown reference makes the basket button unclickable.
        assertFalse(mSheet.findViewById(R.id.qo_selector_basket).isClickable());
    }

    @Test
    public void sheetGoesToTheBasket() {
        openSheet();
        add("100001");
        add("100030");
        mSheet.findViewById(R.id.qo_selector_basket).performClick();
        nextStarted(BasketActivity.class);
        JsonArray basket = basketLines();
        assertEquals(2, basket.size());
        assertEquals("100030", Store.str(basket.get(1).getAsJsonObject(), "productCode"));
        // Sending to the basket empties the stored sheet.
        assertEquals(0, sheet().size());
    }

    @Test
    public void lineNotAllowedStaysOnTheSheetWithItsMessage() {
        openSheet();
        // 200010 is refused for this account while 100001 is accepted, so only 100001 reaches the
        // basket and 200010 stays with its message.
        add("200010");
        add("100001");
        mSheet.findViewById(R.id.qo_selector_basket).performClick();
        waitUntil("the others in the basket", () -> basketLines().size() == 1);
        waitUntil("the kept row", () -> sheet().size() == 1 && !shown().contains("Copy paper A4"));
        assertTrue(shown().contains("Not allowed for your account"));
    }

    @Test
    public void substituteChosenGoesToTheBasket() {
        openSheet();
        // Sending 100021 brings a substitution dialog; accepting it puts 100020 in the basket
        // instead.
        add("100021");
        mSheet.findViewById(R.id.qo_selector_basket).performClick();
        waitUntil("the substitution", () -> ShadowDialog.getLatestDialog().isShowing()
                && textOf(ShadowDialog.getLatestDialog()).contains("take the blue one instead"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_optional_substitution_substitution_product_validate).performClick();
        nextStarted(BasketActivity.class);
        assertEquals("100020", Store.str(basketLines().get(0).getAsJsonObject(), "productCode"));
    }

    private void openSheet() {
        signIn(BUYER).findViewById(R.id.home_quickOrder).performClick();
        mSheet = launch(nextStarted(QuickOrderActivity.class));
    }

    /** Types a reference and presses OK, then waits for its row. */
    private void add(String reference) {
        // The count is taken from the stored sheet and compared with the adapter's, so both must
        // agree before the reference is typed.
        int rows = sheet().size();
        ((EditText) mSheet.findViewById(R.id.productRef)).setText(reference);
        mSheet.findViewById(R.id.QOButtonOK).performClick();
        waitUntil("the row of " + reference, () -> list().getAdapter().getCount() == rows + 1);
    }

    private ListView list() {
        return (ListView) mSheet.findViewById(R.id.list);
    }

    private View row(int position) {
        // Robolectric does not lay out a ListView by itself; populateItems creates the child views
        // so getChildAt can return a row.
        shadowOf(list()).populateItems();
        return list().getChildAt(position);
    }

    /** The text of the sheet with its rows laid out. */
    private String shown() {
        // The rows are laid out first so their texts are part of the screen's text.
        shadowOf(list()).populateItems();
        return textOf(mSheet);
    }

    private JsonArray sheet() {
        JsonObject data = backend.store().sessions.values().iterator().next().data;
        // Gives an empty array when the session has no sheet yet, so size() is 0 instead of
        // failing.
        return data.has("quickOrder") ? data.getAsJsonArray("quickOrder") : new JsonArray();
    }

    private JsonObject line(int position) {
        return sheet().get(position).getAsJsonObject();
    }

    private JsonArray basketLines() {
        return Routes.basket(backend.store(), "5001").getAsJsonArray("lines");
    }
}
