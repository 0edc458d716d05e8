/*
 * Walks the catalogue from Home's products tile: a universe opens CategorieActivity, picks descend
 * its levels in place, and a leaf category starts ProductListActivity with that category's code.
 * Back on the categories screen climbs one level per press and finishes the screen at the top.
 * mCategories holds the categories screen that openUniverse sets and that pick and the assertions
 * read.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.widget.ListView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.guiders.GuidersActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: from Home's products tile through a universe and its categories to a category's
 * product list; back climbs the category tree; the ink universe leads to the cartridge guides.
 */
public class BrowseTest extends CatalogueTestCase {

    private CategorieActivity mCategories;

    @Test
    public void universeAndCategoriesLeadToTheProductList() {
        openUniverse(0);
        assertTrue(textOf(mCategories).contains("PAPER AND WRITING"));
        pick(1);
        assertTrue(textOf(mCategories).contains("Pens"));
        pick(0);
        Intent listIntent = nextStarted(ProductListActivity.class);
        // The list is started for the code of the category picked, carried in the
        // PRODUCT_LIST_CATEGORIE_PARAM_NAME extra.
        assertEquals("001002001", listIntent.getStringExtra(ProductListActivity.PRODUCT_LIST_CATEGORIE_PARAM_NAME));
        ProductListActivity list = launch(listIntent);
        waitUntil("the pens", () -> textOf(list).contains("3 product(s)"));
        // Builds the list's rows so textOf can read the section header and product names.
        shadowOf(products(list)).populateItems();
        String rows = textOf(products(list));
        assertTrue(rows.contains("PENS") && rows.contains("Ballpoint pen blue") && rows.contains("Gel pen red"));
    }

    @Test
    public void backClimbsToTheParentCategory() {
        openUniverse(0);
        pick(0);
        assertTrue(textOf(mCategories).contains("Copy paper"));
        mCategories.findViewById(R.id.backUnivers).performClick();
        assertTrue(textOf(mCategories).contains("PAPER AND WRITING"));
        // A second back, at the universe's top level, finishes the screen rather than climbing.
        mCategories.findViewById(R.id.backUnivers).performClick();
        assertTrue(mCategories.isFinishing());
    }

    @Test
    public void inkUniverseListsItsCategoriesAndLeadsToTheCartridgeGuides() {
        openUniverse(1);
        pick(0);
        // In the ink universe the first category is a leaf, so one pick starts the product list.
        assertEquals("002001", nextStarted(ProductListActivity.class).getStringExtra(ProductListActivity.PRODUCT_LIST_CATEGORIE_PARAM_NAME));
        mCategories.findViewById(R.id.relativeLayoutGuidersPrint).performClick();
        nextStarted(GuidersActivity.class);
    }

    private void openUniverse(int position) {
        signIn(BUYER).findViewById(R.id.home_products).performClick();
        UniversActivity universes = launch(nextStarted(UniversActivity.class));
        shadowOf((ListView) universes.findViewById(R.id.univers_listView)).performItemClick(position);
        mCategories = launch(nextStarted(CategorieActivity.class));
    }

    private void pick(int position) {
        ListView list = (ListView) mCategories.findViewById(R.id.categorie_list);
        // The click redraws the list in place; populateItems then builds the new level's rows for
        // textOf to read.
        shadowOf(list).performItemClick(position);
        shadowOf(list).populateItems();
    }
}
