/*
 * Opens FilterListActivity from a product list's filter button, ticks one row, waits for the
 * fragment's result and validates. With several products the filter sets RESULT_OK, and the test
 * passes that result to the list itself with receiveResult, as Robolectric does not deliver it.
 * With one product left, validating starts its details instead. mFilterIntent keeps the Intent
 * that started the filter so the result can be matched to the list's request.
 */
package com.lorvavo.lyreco.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: the filter screen narrows the list by a characteristic or a category; its result goes
 * back to the list, or a single product left opens its details.
 */
public class FilterTest extends CatalogueTestCase {

    private ProductListActivity mList;
    private Intent mFilterIntent;
    private FilterListActivity mFilter;

    @Test
    public void characteristicNarrowsTheList() {
        openFilter();
        tick(1, "A4");
        // The wait holds validation until the fragment's result has two products, the count the
        // list is then checked for.
        waitUntil("the narrowed result", () -> fragment().getResult().getProducts().length == 2);
        mFilter.findViewById(R.id.tv_filter_valid).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(mFilter).getResultCode());
        // receiveResult looks up the request made with mFilterIntent, so that same Intent must be
        // passed.
        shadowOf(mList).receiveResult(mFilterIntent, Activity.RESULT_OK, shadowOf(mFilter).getResultIntent());
        assertEquals(2, adapter(mList).getmSmallProducts().length);
        assertEquals("Spiral notebook A5", adapter(mList).getmSmallProducts()[1].getNameProduct());
    }

    @Test
    public void categoryLeavingOneProductOpensItsDetails() {
        openFilter();
        tick(0, "Notebooks");
        waitUntil("the single product", () -> fragment().getResult().getProducts().length == 1);
        mFilter.findViewById(R.id.tv_filter_valid).performClick();
        assertEquals("100010", productOf(nextStarted(ProductDetailsActivity.class)).getProductCode());
    }

    @Test
    public void filterAfterScrollingStartsFromTheFirstPage() {
        mList = listOf("c-1", 3);
        shadowOf(products(mList)).populateItems();
        // Building the rows shows the last one, which loads a second page: 3 grows to 6.
        waitUntil("the second page", () -> adapter(mList).getmSmallProducts().length == 6);
        openFilterOfList();
        tick(1, "80 g");
        waitUntil("the filtered first page", () -> fragment().getResult().getProducts().length == 2);
        mFilter.findViewById(R.id.tv_filter_valid).performClick();
        shadowOf(mList).receiveResult(mFilterIntent, Activity.RESULT_OK, shadowOf(mFilter).getResultIntent());
        // Two, not 6 plus 2, so the filtered result replaces the scrolled list rather than being
        // added to it.
        assertEquals(2, adapter(mList).getmSmallProducts().length);
    }

    private void openFilter() {
        mList = listOf("Papyra", 3);
        openFilterOfList();
    }

    private void openFilterOfList() {
        mList.findViewById(R.id.product_list_filter).performClick();
        mFilterIntent = nextStarted(FilterListActivity.class);
        mFilter = launch(mFilterIntent);
    }

    private FilterListFragment fragment() {
        return (FilterListFragment) mFilter.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row of this section (0 categories, 1 characteristics) showing this label. */
    private void tick(int section, String label) {
        ListView sections = (ListView) mFilter.findViewById(R.id.lv_filter);
        shadowOf(sections).populateItems();
        // Each section's row holds its filter values in ll_row_filter_detail_list; section must be
        // among the rows populateItems built.
        ViewGroup rows = (ViewGroup) sections.getChildAt(section).findViewById(R.id.ll_row_filter_detail_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.tv_row_filter_detail_label);
            // Labels are trimmed and compared whole; the first match is clicked, and no match
            // fails the test naming the label.
            if (text != null && text.getText().toString().trim().equals(label)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        fail("No filter " + label);
    }
}
