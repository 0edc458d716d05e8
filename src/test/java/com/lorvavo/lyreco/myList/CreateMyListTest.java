/*
 * Drives the list-creation form, reached from My lists, through the UI and checks the result both
 * on screen and in the backend store. Each test reaches the form through openForm, which opens My
 * lists and taps its create button. A successful creation starts My lists again, and the test
 * launches that screen to find the new row.
 */
package com.lorvavo.lyreco.myList;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Job 44: the buyer creates a list from My lists, shared with his team; empty, it can't go to the
 * basket yet.
 */
public class CreateMyListTest extends MyListTestCase {

    @Test
    public void createsTeamListAndShowsItAmongTheLists() {
        CreateMyListActivity form = openForm();
        ((EditText) form.findViewById(R.id.my_list_create_name)).setText("Meeting room");
        ((EditText) form.findViewById(R.id.my_list_create_note)).setText("Refills for the boards");
        // The team-sharing toggle is what makes the stored list carry share "1"; without this
        // click the share assertion below would fail.
        form.findViewById(R.id.share_with_team).performClick();
        form.findViewById(R.id.create_button).performClick();

        MyListActivity lists = launch(nextStarted(MyListActivity.class));
        waitUntil("the new list", () -> shownLists(lists).contains("Meeting room"));
        // The new list has no lines yet, so the basket button on its row must be disabled.
        assertFalse(row(lists, R.id.ML_List, "Meeting room").findViewById(R.id.create_my_list_button).isEnabled());
        JsonObject created = Store.find(backend.store().array("lists"), "name", "Meeting room");
        assertEquals("Refills for the boards", Store.str(created, "note"));
        assertEquals("1", Store.str(created, "share"));
        assertEquals(BUYER, Store.str(created, "owner"));
    }

    @Test
    public void namelessListIsRefusedOnTheForm() {
        CreateMyListActivity form = openForm();
        form.findViewById(R.id.create_button).performClick();
        View refusal = form.findViewById(R.id.my_list_is_not_created);
        waitUntil("the refusal", () -> refusal.getVisibility() == View.VISIBLE);
        assertEquals("Please give the list a name.", textOf(refusal).trim());
        // The seeded store holds three lists, so a count of three means the refused form stored
        // nothing.
        assertEquals(3, backend.store().array("lists").size());
    }

    private CreateMyListActivity openForm() {
        MyListActivity lists = openMyLists();
        lists.findViewById(R.id.ML_create).performClick();
        CreateMyListActivity form = launch(nextStarted(CreateMyListActivity.class));
        // Fails at once if the started screen is not the creation form, before any test types into
        // it.
        assertNotNull(form.findViewById(R.id.create_button));
        return form;
    }
}
