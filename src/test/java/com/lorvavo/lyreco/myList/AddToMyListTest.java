/*
 * Adds products to the buyer's lists from the catalogue and opens a list from a product page,
 * checking both the dialogs shown and the lists in the backend store. search signs in, types words
 * in the action bar's search field and returns the product list intent. productPage launches that
 * list and then the product page it starts, and waits for the details. Each add test ends by
 * waiting for the list count on the row or page to read 1.
 */
package com.lorvavo.lyreco.myList;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.home.HomeActivity;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Jobs 27 and 28: from a product list or a product page the buyer adds the product to one of his
 * lists or to a new list, and opens a list that holds the product.
 */
public class AddToMyListTest extends MyListTestCase {

    @Test
    public void productListRowAddsTheProductToAChosenList() {
        // The pen search lists several products, so the row is picked by its title.
        ProductListActivity list = launch(search("pen"));
        row(list, R.id.product_list_list, "Gel pen red").findViewById(R.id.catalogue_my_list_picto_plus).performClick();
        Dialog dialog = dialogWith(app().getString(R.string.mylist_add_to_list_title));
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        waitUntil("the list chosen", () -> "Printer supplies".equals(textOf(dialog.findViewById(R.id.spinner)).trim()));
        dialog.findViewById(R.id.create_validate_button).performClick();
        dialogWith("Gel pen red was added to the list Printer supplies");
        // 800003 is the Printer supplies list in the store, and 100022 is the gel pen's product
        // code on its new line.
        JsonObject printer = Store.find(backend.store().array("lists"), "id", "800003");
        JsonObject line = Store.find(printer.getAsJsonArray("lines"), "productCode", "100022");
        // Unit and quantity are joined to check both at once: one box.
        assertEquals("BOX 1", Store.str(line, "uomCode") + " " + Store.str(line, "quantity"));
        waitUntil("the row's list count", () -> "1".equals(textOf(row(list, R.id.product_list_list, "Gel pen red")
                .findViewById(R.id.row_smallproduct_my_list_count)).trim()));
    }

    @Test
    public void productPageAddsTheProductToANewTeamList() {
        ProductDetailsActivity page = productPage("copy paper A3");
        page.findViewById(R.id.product_detail_my_list_picto_plus).performClick();
        Dialog dialog = dialogWith(app().getString(R.string.mylist_add_to_list_title));
        ((EditText) dialog.findViewById(R.id.my_list_create_name)).setText("Print room");
        // Sharing with the team makes the created list's share value "1".
        dialog.findViewById(R.id.share_with_team).performClick();
        // create_button makes the new named list holding the product, where create_validate_button
        // above added to the chosen one.
        dialog.findViewById(R.id.create_button).performClick();
        dialogWith("Copy paper A3 80 g was added to the list Print room");
        JsonObject created = Store.find(backend.store().array("lists"), "name", "Print room");
        assertEquals("1", Store.str(created, "share"));
        assertNotNull(Store.find(created.getAsJsonArray("lines"), "productCode", "100002"));
        waitUntil("the page's list count", () -> "1".equals(textOf(page.findViewById(R.id.product_detail_my_list_count)).trim()));
    }

    @Test
    public void productPageOpensAListHoldingTheProduct() {
        ProductDetailsActivity page = productPage("copy paper A4");
        // On this page the control opens a dialog of the lists that hold the product.
        page.findViewById(R.id.product_detail_add_to_favorites).performClick();
        dialogWith("Monthly supplies").findViewById(R.id.list_name).performClick();
        Intent opened = nextStarted(MyListDetailsActivity.class);
        // The list goes in the listId extra; 800001 is Monthly supplies.
        assertEquals("800001", opened.getStringExtra("listId"));
        MyListDetailsActivity details = launch(opened);
        waitUntil("the list", () -> textOf(details).contains("Paper and pens"));
    }

    /** Signs in and searches these words from the action bar, as the catalogue does. */
    private Intent search(String words) {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.action_bar_search).performClick();
        ((EditText) home.findViewById(R.id.search_bar_field)).setText(words);
        home.findViewById(R.id.search_bar_search_button).performClick();
        return nextStarted(ProductListActivity.class);
    }

    /** The page of the only product these words find, once its details have arrived. */
    private ProductDetailsActivity productPage(String words) {
        launch(search(words));
        // The search here finds one product, so the product list starts its page and the next
        // started activity is the details.
        ProductDetailsActivity page = launch(nextStarted(ProductDetailsActivity.class));
        // substring(1) drops the first letter so lowercase search words still match the page's
        // capitalised title: "copy paper A3" checks for "opy paper A3", found in "Copy paper A3 80
        // g".
        waitUntil("the product's details", () -> textOf(page).contains(words.substring(1)));
        return page;
    }
}
