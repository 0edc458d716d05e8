/*
 * Checks the lists screen's filters, search and sort by driving its controls and comparing
 * shownLists, the comma-joined row names, with an expected order. The seeded buyer sees three
 * lists, two of his own and one shared by a colleague. Each step waits for the expected string,
 * since the list reloads after every action.
 */
package com.lorvavo.lyreco.myList;

import android.widget.EditText;
import android.widget.ListView;

import com.lorvavo.lyreco.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 43: the buyer browses his lists and those shared with him, searches them by name and sorts
 * them.
 */
public class MyListsTest extends MyListTestCase {

    @Test
    public void showsOwnAndSharedListsAndFiltersThem() {
        MyListActivity lists = openMyLists();
        // The loaded order mixes own and shared lists.
        assertEquals("Monthly supplies,Team shared list,Printer supplies", shownLists(lists));
        assertTrue(textOf(row(lists, R.id.ML_List, "Team shared list")).contains("Created by Bob Taylor (100001)"));

        // The filter buttons are toggles: the first click keeps only own (or only shared) lists,
        // and a second click turns the filter off again before the next search.
        lists.findViewById(R.id.my_list_sort_my_lists).performClick();
        waitUntil("only the buyer's lists", () -> "Monthly supplies,Printer supplies".equals(shownLists(lists)));
        lists.findViewById(R.id.my_list_sort_my_lists).performClick();
        search(lists, "team");
        // With both toggles off, a search covers own and shared lists alike.
        waitUntil("the shared list found with the toggle off", () -> "Team shared list".equals(shownLists(lists)));
        lists.findViewById(R.id.my_list_sort_shared_lists).performClick();
        waitUntil("only the shared list", () -> "Team shared list".equals(shownLists(lists)));
        lists.findViewById(R.id.my_list_sort_shared_lists).performClick();
        search(lists, "print");
        waitUntil("an own list found with the toggle off", () -> "Printer supplies".equals(shownLists(lists)));
    }

    @Test
    public void searchesByNameAndSaysWhenNothingMatches() {
        MyListActivity lists = openMyLists();
        // Upper-case "PRINT" still finds "Printer supplies", so the search ignores case.
        search(lists, "PRINT");
        waitUntil("the matching list", () -> "Printer supplies".equals(shownLists(lists)));

        search(lists, "chairs");
        // A search without a match is reported in a dialog.
        dialogWith("No list matches your search.");
    }

    private static void search(MyListActivity lists, String name) {
        ((EditText) lists.findViewById(R.id.ML_Edit_text)).setText(name);
        lists.findViewById(R.id.ML_search_button).performClick();
    }

    @Test
    public void sortsByNameAndByNewestFirst() {
        MyListActivity lists = openMyLists();
        sortBy(lists, 1);
        waitUntil("the lists by name", () -> "Monthly supplies,Printer supplies,Team shared list".equals(shownLists(lists)));
        sortBy(lists, 0);
        // Order 0 puts Printer supplies first as the newest list.
        waitUntil("the newest list first", () -> "Printer supplies,Monthly supplies,Team shared list".equals(shownLists(lists)));
    }

    /** Opens the sort layer and picks its n-th order (date, name, type, creator). */
    private static void sortBy(MyListActivity lists, int n) {
        lists.findViewById(R.id.my_list_list_sort).performClick();
        ListView orders = (ListView) lists.findViewById(R.id.lv_my_list_sort_list_items);
        // Picks only once all four orders are laid out, so getChildAt(n) is in range for n from 0
        // to 3.
        waitUntil("the sort orders", () -> orders.getChildCount() == 4);
        orders.getChildAt(n).performClick();
    }
}
