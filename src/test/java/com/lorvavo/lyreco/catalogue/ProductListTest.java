/*
 * Loads product lists through the search and checks paging and sorting. Building the rows with
 * populateItems shows the last row, which makes the list fetch its next page; the tests wait for
 * the grown product count after each such step.
 */
package com.lorvavo.lyreco.catalogue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lorvavo.lyreco.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: the product list loads its next page when its last row shows, and re-sorts from the
 * sort layer. (The grid and list buttons exist on tablets only.)
 */
public class ProductListTest extends CatalogueTestCase {

    @Test
    public void lastRowLoadsTheNextPage() {
        ProductListActivity list = listOf("Scriva", 3);
        shadowOf(products(list)).populateItems();
        // Three rows plus the second page's one make four, the fourth being the markers set.
        waitUntil("the second page", () -> adapter(list).getmSmallProducts().length == 4);
        assertEquals("Whiteboard markers, set of 4", adapter(list).getmSmallProducts()[3].getNameProduct());
    }

    @Test
    public void backFromAProductOfTheLastPageKeepsTheList() {
        ProductListActivity list = listOf("c-1", 3);
        shadowOf(products(list)).populateItems();
        waitUntil("the second page", () -> adapter(list).getmSmallProducts().length == 6);
        shadowOf(products(list)).populateItems();
        // A second populateItems reaches the new last row: 6 grows to 7.
        waitUntil("the last page", () -> adapter(list).getmSmallProducts().length == 7);
        shadowOf(products(list)).performItemClick(1);
        // Hands a cancelled result from the details screen back to the list, which must stay open
        // on its last page.
        shadowOf(list).receiveResult(nextStarted(ProductDetailsActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(list.isFinishing());
    }

    @Test
    public void chosenSortReordersTheList() {
        ProductListActivity list = listOf("pen", 3);
        list.findViewById(R.id.product_list_sort).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.product_list_layer_sort).getVisibility());
        ListView sorts = (ListView) list.findViewById(R.id.lv_product_sort_list_items);
        shadowOf(sorts).populateItems();
        // The third sort option puts the dearest first, making Gel pen red the first product;
        // choosing it also hides the sort layer.
        sorts.getChildAt(2).performClick();
        waitUntil("the dearest first", () -> "Gel pen red".equals(adapter(list).getmSmallProducts()[0].getNameProduct()));
        assertEquals(View.GONE, list.findViewById(R.id.product_list_layer_sort).getVisibility());
    }
}
