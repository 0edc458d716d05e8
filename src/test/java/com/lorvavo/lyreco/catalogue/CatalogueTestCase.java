package com.lorvavo.lyreco.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.adapter.SmallProductAdapter;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.home.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * Signs in and reaches the catalogue screens the way the app does (Home tiles, the action bar's
 * search), and reads the product list they show.
 */
public abstract class CatalogueTestCase extends AppTestCase {

    protected HomeActivity home;

    /** Signs in, types these words in the action bar's search and returns the Intent it starts. */
    protected Intent search(String words) {
        home = signIn(BUYER);
        home.findViewById(R.id.action_bar_search).performClick();
        ((EditText) home.findViewById(R.id.search_bar_field)).setText(words);
        home.findViewById(R.id.search_bar_search_button).performClick();
        return nextStarted(ProductListActivity.class);
    }

    /** Searches these words and waits for the list to hold this many products. */
    protected ProductListActivity listOf(String words, int products) {
        ProductListActivity list = launch(search(words));
        waitUntil(products + " products", () -> adapter(list).getmSmallProducts().length == products);
        return list;
    }

    protected static ListView products(ProductListActivity list) {
        return (ListView) list.findViewById(R.id.product_list_list);
    }

    protected static SmallProductAdapter adapter(ProductListActivity list) {
        return (SmallProductAdapter) ((android.widget.HeaderViewListAdapter) products(list).getAdapter()).getWrappedAdapter();
    }

    /** Waits for a dialog of this type to show and returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitUntil("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The product the details screen this Intent starts is about. */
    protected static SmallProductEntity productOf(Intent details) {
        return new Gson().fromJson(details.getStringExtra(ProductDetailsActivity.SMALLPRODUCT_PARAM), SmallProductEntity.class);
    }
}
