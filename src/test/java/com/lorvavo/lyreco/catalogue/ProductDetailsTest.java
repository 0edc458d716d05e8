/*
 * Reaches ProductDetailsActivity through a search with a single hit and reads the page.
 * openDetails waits for the documents list to gain a row, taken as the sign the server's details
 * have been drawn, before any assertion. The PDF test first marks external storage mounted and
 * registers an activity answering ACTION_VIEW for application/pdf, then clicks the document row
 * and polls started activities for the viewer Intent, whose file it reads back.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 23 and 24: the product page shows the catalogue entry completed by the server's details,
 * and a document row downloads the PDF and hands it to a PDF viewer.
 */
public class ProductDetailsTest extends CatalogueTestCase {

    private ProductDetailsActivity mDetails;

    @Test
    public void detailsShowPriceStockPromotionDescriptionAndDocuments() {
        openDetails();
        String screen = textOf(mDetails);
        assertTrue(screen.contains("Copy paper A4 80 g") && screen.contains("C-100001") && screen.contains("21.50 GBP"));
        assertTrue(screen.contains("Box of 5 reams(5)") && screen.contains("In stock") && screen.contains("10% off the box"));
        // Description and brand are joined by a blank line; trimming drops whitespace around the
        // whole text.
        assertEquals("White copy paper for every printer.\n\nBrand: Papyra",
                ((TextView) mDetails.findViewById(R.id.product_detail_description)).getText().toString().trim());
        assertEquals("Product data sheet", textOf(documents()).trim());
    }

    @Test
    public void productNotAllowedCannotBeAdded() {
        launch(search("TN-500"));
        mDetails = launch(nextStarted(ProductDetailsActivity.class));
        // TN-500 is a single hit too, so the search goes straight to details.
        waitUntil("the details", () -> documents().getChildCount() > 0);
        assertTrue(textOf(mDetails).contains("Not allowed for your account"));
        // For a product not allowed the basket button is GONE, so the unit selector can't be
        // reached from this page.
        assertEquals(View.GONE, mDetails.findViewById(R.id.product_detail_footer_basket).getVisibility());
    }

    @Test
    public void documentIsDownloadedAndOpenedAsPdf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pdfViewer = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdfviewer";
        viewer.activityInfo.name = "Viewer";
        // Without a resolver for this Intent the package manager would report no PDF viewer.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(pdfViewer, viewer);
        openDetails();
        documents().getChildAt(0).performClick();
        // A one-element array lets the lambda keep the Intent it finds, since a local it captures
        // must be effectively final.
        Intent[] opened = new Intent[1];
        waitUntil("the PDF viewer", () -> {
            // Each poll takes the next started activity; ones that are not ACTION_VIEW are
            // dropped, and the wait ends at the first ACTION_VIEW found.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        assertEquals("application/pdf", opened[0].getType());
        // The viewer gets a file:// URI, which a device refuses (FileUriExposedException) from a target of 24 on.
        assertEquals("file", opened[0].getData().getScheme());
        assertTrue(app().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
        // Reads the file at the URI's path as ASCII: it must start with the PDF header, name the
        // document and product, and end with the PDF trailer.
        String pdf = new String(Files.readAllBytes(new File(opened[0].getData().getPath()).toPath()), "US-ASCII");
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Product data sheet: Copy paper A4 80 g)") && pdf.endsWith("%%EOF\n"));
    }

    private void openDetails() {
        launch(search("copy paper A4"));
        mDetails = launch(nextStarted(ProductDetailsActivity.class));
        waitUntil("the details", () -> documents().getChildCount() > 0);
    }

    private LinearLayout documents() {
        return (LinearLayout) mDetails.findViewById(R.id.product_detail_documentation_list);
    }
}
