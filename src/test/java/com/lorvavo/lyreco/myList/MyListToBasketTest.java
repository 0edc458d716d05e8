/*
 * Puts whole lists and single lines into the buyer's basket through the UI, then reads the result
 * back from backend basket 5001. basket() renders that basket as "code unit quantity" entries in
 * stored order. Whole lists go in through the basket button on a row of My lists. The details
 * screen carries both a list-wide add button and a per-line one.
 */
package com.lorvavo.lyreco.myList;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Jobs 48 and 49: the buyer puts a whole list, or one of its lines, into his basket.
 */
public class MyListToBasketTest extends MyListTestCase {

    @Test
    public void wholeListGoesIntoTheBasket() {
        MyListActivity lists = openMyLists();
        // create_my_list_button on a list row sends the whole list to the basket, and success
        // starts the basket screen.
        row(lists, R.id.ML_List, "Monthly supplies").findViewById(R.id.create_my_list_button).performClick();
        nextStarted(BasketActivity.class);
        assertEquals("100001 BOX 2, 100020 BOX 1", basket());
    }

    @Test
    public void linesThatCannotBeOrderedAreFlaggedOnTheList() {
        MyListDetailsActivity details = openList(openMyLists(), "Printer supplies");
        details.findViewById(R.id.my_list_details_button_add_to_basket).performClick();
        View banner = details.findViewById(R.id.my_list_detail_error_message);
        waitUntil("the warning", () -> banner.getVisibility() == View.VISIBLE);
        // When only some lines are accepted, the screen shows a banner and a reason on each
        // refused row, while accepted rows keep an empty error text.
        assertEquals("Some products of the list could not be added to your basket.", textOf(banner).trim());
        waitUntil("the toner's reason", () -> textOf(row(details, R.id.my_list_detail_product_list, "Black toner TN-500")
                .findViewById(R.id.row_my_list_detail_error)).contains("This product is not allowed for your account."));
        assertEquals("", textOf(row(details, R.id.my_list_detail_product_list, "Colour ink cartridge PZ-11")
                .findViewById(R.id.row_my_list_detail_error)));
        // Only the line that could be ordered reached the basket.
        assertEquals("200002 UN 3", basket());
    }

    @Test
    public void substituteOfferedForALineIsTaken() {
        MyListActivity lists = openMyLists();
        row(lists, R.id.ML_List, "Team shared list").findViewById(R.id.create_my_list_button).performClick();
        // The substitution dialog is found by part of its question; validating it takes the
        // substitute, whose line then leads the basket as 200001.
        dialogWith("take the blue one instead?")
                .findViewById(R.id.dialog_optional_substitution_substitution_product_validate).performClick();
        nextStarted(BasketActivity.class);
        assertEquals("200001 UN 2, 100020 BOX 1", basket());
    }

    @Test
    public void oneLineGoesIntoTheBasket() {
        MyListDetailsActivity details = openList(openMyLists(), "Monthly supplies");
        row(details, R.id.my_list_detail_product_list, "Copy paper A4 80 g")
                .findViewById(R.id.row_my_list_detail_add_to_basket).performClick();
        // Adding one line confirms with a dialog naming the product and leaves the list's other
        // line out of the basket.
        dialogWith("Copy paper A4 80 g");
        assertEquals("100001 BOX 2", basket());
    }

    /** The buyer's basket lines: product, unit and quantity. */
    private String basket() {
        StringBuilder lines = new StringBuilder();
        for (JsonElement element : backend.store().object("baskets").getAsJsonObject("5001").getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            // The separator goes before every entry but the first, giving "100001 BOX 2, 100020
            // BOX 1" for two lines and "" for an empty basket.
            lines.append(lines.length() > 0 ? ", " : "").append(Store.str(line, "productCode")).append(' ')
                    .append(Store.str(line, "uomCode")).append(' ').append(Store.str(line, "quantity"));
        }
        return lines.toString();
    }
}
