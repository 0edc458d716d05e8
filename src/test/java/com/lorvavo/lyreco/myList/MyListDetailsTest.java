/*
 * Exercises the list details screen against the seeded store, using the buyer's own list "Monthly
 * supplies" and a colleague's shared list. Each test opens the screen through openMyLists and
 * openList, then acts on row views found by their visible text. Results are checked in the backend
 * through monthly, which reads list 800001, the list opened as Monthly supplies, and paperLine,
 * which reads that list's copy paper line (product 100001).
 */
package com.lorvavo.lyreco.myList;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 45 to 47: the buyer opens a list (and a line's product), changes its lines (quantity,
 * unit, note, removal) and deletes it; only the owner may delete.
 */
public class MyListDetailsTest extends MyListTestCase {

    @Test
    public void showsTheListWithItsLines() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        String header = textOf(details.findViewById(R.id.entete_mylist));
        // Checking "2\n" rather than "2" requires the 2 to end a line of the header, so a 2 inside
        // other text does not pass; the header string doubles as the failure message.
        assertTrue(header, header.contains("Paper and pens") && header.contains("Private") && header.contains("2\n"));
        View paper = row(details, R.id.my_list_detail_product_list, "Copy paper A4 80 g");
        assertEquals("2", textOf(paper.findViewById(R.id.row_my_list_detail_quantity)).trim());
        // The list-level bin shows because the buyer owns this list;
        // sharedListOfAColleagueCannotBeDeleted expects it gone on a colleague's list.
        assertEquals(View.VISIBLE, details.findViewById(R.id.my_list_detail_ben).getVisibility());

        row(details, R.id.my_list_detail_product_list, "Ballpoint pen blue").findViewById(R.id.row_my_list_detail_product).performClick();
        // Tapping a line's product starts product details with the product as JSON in
        // SMALLPRODUCT_PARAM, and its productCode field is enough to tell which line was opened.
        assertTrue(nextStarted(ProductDetailsActivity.class).getStringExtra(ProductDetailsActivity.SMALLPRODUCT_PARAM).contains("\"productCode\":\"100020\""));
    }

    @Test
    public void sharedListOfAColleagueCannotBeDeleted() {
        MyListDetailsActivity details = openList(openMyLists(), "Team shared list");
        // Waits for the shared list's lines to be laid out, so the GONE checks below run on a
        // drawn screen.
        row(details, R.id.my_list_detail_product_list, "Black ink cartridge PZ-10");
        assertEquals(View.GONE, details.findViewById(R.id.my_list_detail_ben).getVisibility());
        // row matches on contained text, so "PZ-10" finds the cartridge line; its own bin must be
        // hidden as well as the list's.
        assertEquals(View.GONE, row(details, R.id.my_list_detail_product_list, "PZ-10").findViewById(R.id.row_my_list_detail_ben).getVisibility());
    }

    @Test
    public void changesQuantityOfALine() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        paperRow(details).findViewById(R.id.row_my_list_detail_quantity).performClick();
        // Validating the dialog with the quantity untouched must not start a backend call, which
        // the loading indicator would reveal.
        dialogShown().findViewById(R.id.dialog_basket_change_quantity_validate).performClick();
        assertFalse("no loading without a change", loadingShows());
        paperRow(details).findViewById(R.id.row_my_list_detail_quantity).performClick();
        Dialog dialog = dialogShown();
        ((EditText) dialog.findViewById(R.id.dialog_basket_change_quantity_quantity)).setText("5");
        dialog.findViewById(R.id.dialog_basket_change_quantity_validate).performClick();
        waitUntil("the new quantity", () -> "5".equals(textOf(paperRow(details).findViewById(R.id.row_my_list_detail_quantity)).trim()));
        // The shown quantity is only half the check: the stored line must hold 5 too.
        assertEquals(5, paperLine().get("quantity").getAsInt());
    }

    @Test
    public void changesUnitOfALine() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        paperRow(details).findViewById(R.id.mylist_line_packaging).performClick();
        ViewGroup otherUnits = (ViewGroup) paperRow(details).findViewById(R.id.row_mylist_more_uom_contener);
        // Tapping the packaging opens a container with one row per other unit, and this line has
        // exactly one.
        assertEquals(1, otherUnits.getChildCount());
        otherUnits.getChildAt(0).findViewById(R.id.row_basket_uom_radio).performClick();
        // Both the stored uomCode and the row's unit label must follow the radio choice.
        waitUntil("the line in packs", () -> "PK".equals(Store.str(paperLine(), "uomCode")));
        waitUntil("the ream shown", () -> textOf(paperRow(details).findViewById(R.id.row_my_list_detail_unit)).contains("Ream of 500 sheets"));
    }

    @Test
    public void addsAndClearsANoteOfALine() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        writeNote(details, R.id.row_my_list_commentary_add_message, "For the printer room");
        waitUntil("the note shown", () -> textOf(paperRow(details)).contains("For the printer room"));
        assertEquals("For the printer room", Store.str(paperLine(), "note"));
        // The note now exists, so the edit link is used; submitting the same text is no change and
        // must not show loading.
        writeNote(details, R.id.row_my_list_commentary_edit_message, "For the printer room");
        assertFalse("no loading without a change", loadingShows());

        // An empty note clears the stored note and brings the add-note link back in place of the
        // edit one.
        writeNote(details, R.id.row_my_list_commentary_edit_message, "");
        waitUntil("the note cleared", () -> Store.str(paperLine(), "note").isEmpty());
        waitUntil("the add-note link back", () -> paperRow(details).findViewById(R.id.row_my_list_commentary_add_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void removesALine() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        paperRow(details).findViewById(R.id.row_my_list_detail_ben).performClick();
        waitUntil("the line gone", () -> !textOf(details.findViewById(R.id.my_list_detail_product_list)).contains("Copy paper"));
        // paperLine returns null once the copy paper line is gone, and one of the list's two lines
        // remains.
        assertNull(paperLine());
        assertEquals(1, monthly().getAsJsonArray("lines").size());
    }

    @Test
    public void deletesTheList() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        details.findViewById(R.id.my_list_detail_ben).performClick();
        Dialog done = dialogWith("The list has been deleted.");
        // The list is already gone from the store while the confirmation is open; only its OK
        // finishes the screen.
        assertNull(monthly());
        done.findViewById(R.id.dialog_error_ok).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void listDeletedMeanwhileIsReported() {
        MyListActivity lists = openMyLists();
        // Removing the list after the lists screen has loaded leaves its row on screen, so the tap
        // opens details for a list the backend no longer has.
        backend.store().array("lists").remove(monthly());
        row(lists, R.id.ML_List, "Monthly supplies").performClick();
        launch(nextStarted(MyListDetailsActivity.class));
        dialogWith("This list no longer exists.");
        // The error must also end the loading indicator, not only show the dialog.
        assertFalse("loading stopped", loadingShows());
    }

    /**
     * link is the id of either the add-note or the edit-note link of the copy paper row; both open
     * the same comment dialog.
     */
    private void writeNote(MyListDetailsActivity details, int link, String note) {
        paperRow(details).findViewById(link).performClick();
        Dialog dialog = dialogShown();
        ((EditText) dialog.findViewById(R.id.dialog_comment_comment)).setText(note);
        dialog.findViewById(R.id.dialog_comment_validate).performClick();
    }

    private static View paperRow(MyListDetailsActivity details) {
        return row(details, R.id.my_list_detail_product_list, "Copy paper A4 80 g");
    }

    private JsonObject monthly() {
        return Store.find(backend.store().array("lists"), "id", "800001");
    }

    private JsonObject paperLine() {
        JsonArray lines = monthly().getAsJsonArray("lines");
        // Requires list 800001 to exist; returns null when no line has product 100001.
        return Store.find(lines, "productCode", "100001");
    }
}
