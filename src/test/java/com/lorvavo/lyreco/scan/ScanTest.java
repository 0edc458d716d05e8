/*
 * Opens the scanner from the home screen, then feeds the SDK fragment recognised actions and an
 * unmatched picture directly. recognise(...) gives false when the app took the action over, as
 * with a product reference that starts a product search, and true when the SDK keeps it.
 * openScanner() sets mScan, which camera() reads.
 */
package com.lorvavo.lyreco.scan;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.layar.sdk.LayarSDKFragment;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 65: the scanner (first use opens its help) hands a page the camera recognises, whose action
 * names a product reference, to a product search; other actions stay with the SDK, and a picture
 * matching nothing shows the no-result view.
 */
public class ScanTest extends AppTestCase {

    private ScanLayarActivity mScan;

    @Test
    public void recognisedReferenceIsSearched() {
        openScanner();
        // On first use the scanner opens its help screen.
        nextStarted(ScanHelpActivity.class);
        assertFalse(camera().recognise("lyreco://catalogue/ref/100001"));
        Intent search = nextStarted(ProductListActivity.class);
        // The search term is the reference at the end of the action, 100001.
        assertEquals("100001", search.getStringExtra(ProductListActivity.PRODUCT_LIST_SEARCH_TERMS_PARAM_NAME));
        launch(search);
        // The search for 100001 opens that product's details, passed as JSON that Gson reads back
        // into a SmallProductEntity.
        SmallProductEntity found = new Gson().fromJson(nextStarted(ProductDetailsActivity.class)
                .getStringExtra(ProductDetailsActivity.SMALLPRODUCT_PARAM), SmallProductEntity.class);
        assertEquals("Copy paper A4 80 g", found.getNameProduct());
    }

    @Test
    public void otherActionsStayWithTheSdkAndNothingFoundIsShown() {
        openScanner();
        assertTrue(camera().recognise("lyreco://catalogue/offers/spring"));
        // A picture matching nothing shows the no-result view inside the fragment's own view.
        assertFalse(camera().recogniseNothing(new File("picture.jpg")));
        assertEquals(View.VISIBLE, camera().getView().findViewById(R.id.noResultView).getVisibility());
    }

    private void openScanner() {
        signIn(BUYER).findViewById(R.id.home_scanner).performClick();
        mScan = launch(nextStarted(ScanLayarActivity.class));
    }

    private LayarSDKFragment camera() {
        return (LayarSDKFragment) mScan.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
