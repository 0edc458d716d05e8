package com.lorvavo.lyreco.myList;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The buyer's way into his lists: Home's My lists tile, then a list's row. The screen is tall
 * enough for every row to be laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class MyListTestCase extends AppTestCase {

    /** Signs the buyer in and opens My lists from Home, once the lists have arrived. */
    protected MyListActivity openMyLists() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.home_my_list).performClick();
        MyListActivity lists = launch(nextStarted(MyListActivity.class));
        waitUntil("the lists", () -> textOf(lists).contains("Monthly supplies"));
        return lists;
    }

    /** Opens the details of the list with this name from the lists screen. */
    protected MyListDetailsActivity openList(MyListActivity lists, String name) {
        row(lists, R.id.ML_List, name).performClick();
        MyListDetailsActivity details = launch(nextStarted(MyListDetailsActivity.class));
        waitUntil("the list's header", () -> textOf(details.findViewById(R.id.entete_mylist)).contains(name));
        return details;
    }

    /** The row of a list view that shows this text. */
    protected static View row(Activity activity, int listId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        ViewGroup[] found = new ViewGroup[1];
        waitUntil("a row showing " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textOf(list.getChildAt(i)).contains(text)) {
                    found[0] = (ViewGroup) list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }


    /** The names of the lists the lists screen shows, in order. */
    protected static String shownLists(MyListActivity lists) {
        ListView list = (ListView) lists.findViewById(R.id.ML_List);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(textOf(list.getChildAt(i).findViewById(R.id.my_list_name)));
        }
        return names.toString().trim().replace('\n', ',');
    }
}
