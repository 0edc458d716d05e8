/*
 * Exercises the basket screen end to end against the back-end replacement. Each test seeds lines
 * with basketHolds, opens the screen and acts through its rows, footer and dialogs. It then checks
 * both the server's stored basket, through serverBasket and serverLine, and what the screen shows.
 * Actions that change the basket are wrapped in andRedrawn before the screen is read back. The
 * final helper opens the add-by-reference dialog filled with a reference and a quantity.
 */
package com.lorvavo.lyreco.basket;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.view.AddReferenceDialog;
import com.lorvavo.lyreco.basket.view.ChangeQuantityDialog;
import com.lorvavo.lyreco.basket.view.CommentDialog;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.orders.OrdersActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 29 to 33: view the basket, edit, remove and add lines, empty it.
 */
public class BasketTest extends BasketTestCase {

    /** Job 29: the action bar shows the basket's count and total and opens it; totals are computed. */
    @Test
    public void actionBarShowsTheBasketAndOpensItsLinesAndTotals() {
        basketHolds("100002", "PK", 2);
        basketHolds("200001", "UN", 1);
        HomeActivity home = signIn(BUYER);
        // The count is the number of lines, not units: two lines are seeded, holding 2 PK and 1
        // UN.
        assertEquals("2", text(home.findViewById(R.id.action_bar_shopping_basket), R.id.action_bar_shopping_basket_count));
        assertEquals("42.70\nGBP", text(home.findViewById(R.id.action_bar_shopping_basket), R.id.action_bar_shopping_basket_price));

        openBasket();
        assertTrue(textOf(row(0)).contains("Copy paper A3 80 g"));
        assertTrue(textOf(row(1)).contains("24.90 GBP"));
        String footer = textOf(footer());
        // The footer figures must add up: 42.70 + 0.13 + 4.95 + 9.56 = 57.34.
        assertTrue(footer, footer.contains("42.70 GBP") && footer.contains("0.13 GBP") && footer.contains("4.95 GBP")
                && footer.contains("9.56 GBP") && footer.contains("57.34 GBP"));
        // The message gives the gap to free delivery: 42.70 + 7.30 = 50.00.
        assertTrue(footer.contains("Add 7.30 GBP more for free delivery."));
        assertTrue(footer.contains("1242.70 GBP"));
    }

    /** Job 30: a line's quantity, then its comment, then its unit. */
    @Test
    public void editALinesQuantityCommentAndUnit() {
        basketHolds("100010", "PK", 1);
        openBasket();
        row(0).findViewById(R.id.row_basket_quantity).performClick();
        // Validating the untouched quantity first checks that an unchanged value sends nothing,
        // which shows as no loading dialog.
        dialog(ChangeQuantityDialog.class).findViewById(R.id.dialog_basket_change_quantity_validate).performClick();
        assertFalse("no loading without a change", loadingShows());
        row(0).findViewById(R.id.row_basket_quantity).performClick();
        ChangeQuantityDialog quantity = dialog(ChangeQuantityDialog.class);
        ((EditText) quantity.findViewById(R.id.dialog_basket_change_quantity_quantity)).setText("4");
        andRedrawn(() -> quantity.findViewById(R.id.dialog_basket_change_quantity_validate).performClick());
        assertEquals(4, serverLine(0).get("quantity").getAsInt());
        assertEquals("4", text(row(0), R.id.row_basket_quantity));
        // Still 1 after the quantity becomes 4, since the login's item count counts lines.
        assertEquals(1, Registry.getInstance(app()).getLoginEntity().getNbShoppingBasketItem());

        row(0).findViewById(R.id.row_basket_commentary_add_message).performClick();
        CommentDialog comment = dialog(CommentDialog.class);
        ((EditText) comment.findViewById(R.id.dialog_comment_comment)).setText("For reception");
        andRedrawn(() -> comment.findViewById(R.id.dialog_comment_validate).performClick());
        assertEquals("For reception", text(row(0), R.id.row_basket_commentary_message));

        View line = row(0);
        // Picking the other unit stores the line on the server as 1 UN at 1.40 GBP; the quantity
        // of 4 is not carried over.
        andRedrawn(() -> ((View) line.findViewById(R.id.row_basket_more_uom_contener)).findViewById(R.id.row_basket_uom_radio).performClick());
        assertEquals("UN", serverLine(0).get("uomCode").getAsString());
        assertEquals(1, serverLine(0).get("quantity").getAsInt());
        assertTrue(textOf(row(0)).contains("1.40 GBP"));
    }

    /** Job 31: the delete icon removes the line on the server and from the screen. */
    @Test
    public void removeALine() {
        basketHolds("100002", "PK", 1);
        basketHolds("200001", "UN", 1);
        openBasket();
        // Server and adapter are checked separately: the line must go both from the stored basket
        // and from the list the screen shows.
        andRedrawn(() -> row(0).findViewById(R.id.basket_remove_item).performClick());
        assertEquals(1, serverBasket().getAsJsonArray("lines").size());
        assertEquals(1, fragment().mBasketLineAdapter.getCount());
        assertTrue(textOf(row(0)).contains("Black ink cartridge"));
    }

    /** Job 32: emptying gives a new empty basket and goes back Home. */
    @Test
    public void emptyTheBasket() {
        basketHolds("100002", "PK", 1);
        openBasket();
        // The id is read before emptying because emptying creates a new basket rather than
        // clearing the old one; the ids must differ, and the server's user must point at the new
        // id.
        long before = Registry.getInstance(app()).getLoginEntity().getIdBasket();
        footer().findViewById(R.id.footer_basket_delete).performClick();
        waitUntil("the basket screen to close", basket::isFinishing);
        long after = Registry.getInstance(app()).getLoginEntity().getIdBasket();
        assertFalse(before == after);
        assertEquals(String.valueOf(after), backend.store().user(BUYER).get("idBasket").getAsString());
        assertEquals(0, serverBasket().getAsJsonArray("lines").size());
        assertEquals(0, Registry.getInstance(app()).getLoginEntity().getNbShoppingBasketItem());
    }

    /** Job 32 on an order awaiting approval opened as the basket: emptying it drops the order. */
    @Test
    public void emptyingAnOrderBeingModifiedDropsIt() {
        // The third order row is opened for modification, so the adapter needs more than two rows,
        // and populateItems must lay them out before getChildAt(2) returns a view.
        signIn(BUYER).findViewById(R.id.home_pending_order).performClick();
        ListView orders = (ListView) launch(nextStarted(OrdersActivity.class)).findViewById(R.id.order_list);
        waitUntil("the orders", () -> orders.getAdapter().getCount() > 2);
        shadowOf(orders).populateItems();
        orders.getChildAt(2).findViewById(R.id.tv_row_order_validate).performClick();
        basket = launch(nextStarted(BasketActivity.class));
        waitUntil("the order's lines", () -> fragment().mCurentBasket != null);
        // Emptying drops the order from the pending list, checked as one entry left on the server,
        // and reopens the orders list instead of Home.
        footer().findViewById(R.id.footer_basket_delete).performClick();
        nextStarted(OrdersActivity.class);
        assertEquals(1, backend.store().array("pendingOrders").size());
        assertEquals(5001L, (long) Registry.getInstance(app()).getLoginEntity().getIdBasket());
    }

    /** Job 33: a typed reference is added with its quantity and comment, merged with its line. */
    @Test
    public void addAProductByReference() {
        basketHolds("100010", "PK", 1);
        openBasket();
        // 99999999999 exceeds the int maximum of 2147483647, so the quantity is refused and the
        // dialog stays open.
        AddReferenceDialog dialog = addReference("100010", "99999999999");
        dialog.findViewById(R.id.tv_dialog_basket_add).performClick();
        assertTrue("a quantity beyond int range adds nothing", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_dialog_basket_reference_quantity)).setText("2");
        ((EditText) dialog.findViewById(R.id.et_dialog_basket_comment)).setText("Spare");
        andRedrawn(() -> dialog.findViewById(R.id.tv_dialog_basket_add).performClick());
        assertEquals(3, serverLine(0).get("quantity").getAsInt());
        assertEquals("Spare", serverLine(0).get("comment").getAsString());
        assertEquals("3", text(row(0), R.id.row_basket_quantity));
    }

    /** An unknown reference is refused with the server's text; nothing is added. */
    @Test
    public void unknownReferenceIsRefused() {
        basketHolds("100010", "PK", 1);
        openBasket();
        addReference("999999", "1").findViewById(R.id.tv_dialog_basket_add).performClick();
        // The error text comes from the server's reply, and the basket still holds only its seeded
        // line.
        assertTrue(textOf(dialog(ErrorDialog.class)).contains("The reference 999999 doesn't exist."));
        assertEquals(1, serverBasket().getAsJsonArray("lines").size());
    }

    /** A reference with a substitute offers it instead of adding; keeping it adds the product. */
    @Test
    public void referenceWithASubstituteOffersIt() {
        basketHolds("100010", "PK", 1);
        openBasket();
        addReference("100021", "2").findViewById(R.id.tv_dialog_basket_add).performClick();
        SubstitutionDialog substitution = dialog(SubstitutionDialog.class);
        assertTrue(textOf(substitution).contains("Ballpoint pen blue"));
        assertEquals(1, serverBasket().getAsJsonArray("lines").size());
        andRedrawn(() -> substitution.findViewById(R.id.dialog_optional_substitution_current_product_validate).performClick());
        assertEquals("100021", serverLine(1).get("productCode").getAsString());
        assertEquals(2, serverLine(1).get("quantity").getAsInt());
    }

    /**
     * Opens the add-by-reference dialog from the fragment's entry and fills in reference and
     * quantity without validating, so each caller presses add itself and can change fields first.
     */
    private AddReferenceDialog addReference(String reference, String quantity) {
        fragment().mAddReferenceContener.performClick();
        AddReferenceDialog dialog = dialog(AddReferenceDialog.class);
        ((EditText) dialog.findViewById(R.id.et_dialog_basket_reference)).setText(reference);
        ((EditText) dialog.findViewById(R.id.et_dialog_basket_reference_quantity)).setText(quantity);
        return dialog;
    }
}
