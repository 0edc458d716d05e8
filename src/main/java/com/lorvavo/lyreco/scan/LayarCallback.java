/*
 * Forwards Layar SDK events to ScanLayarActivity. A scan with no match shows the activity's
 * no-result view. An action whose URI path starts with LAYAR_BUY_KEY opens a product search and
 * returns false, and every other action returns true.
 */
package com.lorvavo.lyreco.scan;

import android.net.Uri;

import com.layar.sdk.LayarSDKClient;
import com.layar.sdk.data.Action;
import com.layar.sdk.data.Layer;
import com.layar.sdk.data.Poi;

import java.io.File;

public class LayarCallback extends LayarSDKClient {

    private static final int LAYAR_BUY_TYPE = 19;
    private static final String LAYAR_BUY_KEY = "/ref/";
    protected ScanLayarActivity mScanLayarActivity;

    public LayarCallback(ScanLayarActivity pScanLayarActivity) {
        mScanLayarActivity = pScanLayarActivity;
    }


    @Override
    public boolean shouldShowNoResultsFound(File picture) {
        mScanLayarActivity.showNoResultView();
        return false;
    }

    @Override
    public boolean shouldTriggerAction(Layer layer, Poi poi, Action action) {
        boolean bResult = true;

        Uri lURI = Uri.parse(action.getUri());
        String lPath = lURI.getPath();
        if (lPath != null && lPath.startsWith(LAYAR_BUY_KEY)) {
            // Takes the last path segment as the product reference, e.g. the path "/ref/ABC12"
            // gives "ABC12".
            String refProduit = lPath.substring(lPath.lastIndexOf('/') + 1);

            mScanLayarActivity.switchToProductList(refProduit);

            bResult = false;
        }

        return bResult;
    }


}
