/*
 * Searches from Home's action bar and checks where each count of hits leads: several stay on
 * ProductListActivity, one opens ProductDetailsActivity, none opens NoResultActivity. The
 * no-result page can search its suggested word or a typed one, or open the universes.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.widget.EditText;

import com.lorvavo.lyreco.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 19 and 22: a keyword search from the action bar lists several hits, opens the only hit's
 * details, or opens the no-result page, whose suggested word and new search search again.
 */
public class SearchTest extends CatalogueTestCase {

    @Test
    public void severalHitsAreListedWithTheServerMessage() {
        ProductListActivity list = listOf("pen", 3);
        String screen = textOf(list);
        assertTrue(screen.contains("3 product(s)") && screen.contains("3 results for \"pen\""));
    }

    @Test
    public void oneHitOpensItsDetails() {
        launch(search("copy paper A3"));
        // A single hit skips the list; the details Intent carries the product as JSON, read here
        // by productOf.
        assertEquals("100002", productOf(nextStarted(ProductDetailsActivity.class)).getProductCode());
    }

    @Test
    public void noHitOpensTheNoResultPage() {
        launch(search("zzzz"));
        NoResultActivity noResult = launch(nextStarted(NoResultActivity.class));
        assertTrue(textOf(noResult).contains("zzzz"));
    }

    @Test
    public void suggestedWordIsSearched() {
        launch(search("papr"));
        Intent noResultIntent = nextStarted(NoResultActivity.class);
        // The suggestion for papr arrives on the no-result page in the replacingWord extra.
        assertEquals("paper", noResultIntent.getStringExtra("replacingWord"));
        NoResultActivity noResult = launch(noResultIntent);
        noResult.findViewById(R.id.product_no_result_replaceword).performClick();
        ProductListActivity list = launch(nextStarted(ProductListActivity.class));
        waitUntil("the papers", () -> adapter(list).getmSmallProducts().length == 2);
        // Searching the suggested word finishes the no-result page, so back from the list leads
        // past it.
        assertTrue(noResult.isFinishing());
    }

    @Test
    public void noResultPageOffersANewSearchAndTheCatalogue() {
        launch(search("zzzz"));
        NoResultActivity noResult = launch(nextStarted(NoResultActivity.class));
        ((EditText) noResult.findViewById(R.id.product_no_result_search_field)).setText("markers");
        noResult.findViewById(R.id.product_no_result_search_button).performClick();
        Intent again = nextStarted(ProductListActivity.class);
        // The typed words go to the new list in the search terms extra.
        assertEquals("markers", again.getStringExtra(ProductListActivity.PRODUCT_LIST_SEARCH_TERMS_PARAM_NAME));
        noResult.findViewById(R.id.product_no_result_catalogue).performClick();
        // The page stays usable after a new search: its catalogue button still starts
        // UniversActivity.
        nextStarted(UniversActivity.class);
    }
}
