/*
 * Drives the unit selector from the catalogue and checks what lands in the server's basket. Each
 * test reaches UomSelectorActivity from a product's details page, from a pen's row in a search
 * list, or by starting it directly with a product serialized by Gson. It then presses the basket
 * button, waits for the dialog that follows and reads the stored lines. Lines are read from the
 * backend store's basket 5001 on each call, so line() waits until that basket holds enough lines
 * before reading one.
 */
package com.lorvavo.lyreco.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.view.AddToBasketConfirmationDialog;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.view.ErrorDialog;

import org.junit.Test;

import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25 and 26: the unit selector adds a product in the chosen unit with its quantity and
 * comment; a product with a substitute offers it, and either choice is added.
 */
public class AddToBasketTest extends CatalogueTestCase {

    /**
     * The selector under test, set by each test or by openSelector and read by units().
     */
    private UomSelectorActivity mSelector;

    @Test
    public void chosenUnitQuantityAndCommentAreAdded() {
        launch(search("copy paper A4"));
        ProductDetailsActivity details = launch(nextStarted(ProductDetailsActivity.class));
        waitUntil("the basket button", () -> details.findViewById(R.id.product_detail_footer_basket).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.product_detail_footer_basket).performClick();
        mSelector = launch(nextStarted(UomSelectorActivity.class));
        // The second row of the units list; the assertions below expect the line to carry uomCode
        // PK and quantity 3 from this row.
        View ream = units().getChildAt(1);
        ream.findViewById(R.id.uom_selector_uom_radio).performClick();
        ((EditText) ream.findViewById(R.id.uom_selector_uom_quantity)).setText("3");
        ((EditText) mSelector.findViewById(R.id.uom_selector_comment)).setText("For the print room");
        // The confirmation dialog is awaited before the line is read, and its text must name the
        // product added.
        mSelector.findViewById(R.id.uom_selector_basket).performClick();
        assertTrue(textOf(dialog(AddToBasketConfirmationDialog.class)).contains("Copy paper A4 80 g"));
        JsonObject line = line(0);
        assertEquals("PK", Store.str(line, "uomCode"));
        assertEquals(3, line.get("quantity").getAsInt());
        assertEquals("For the print room", Store.str(line, "comment"));
        // After the add, the signed-in user's login entity counts one basket item.
        assertEquals(1, Registry.getInstance(app()).getLoginEntity().getNbShoppingBasketItem());
    }

    @Test
    public void emptyQuantityAddsOne() {
        openSelector("Gel pen red");
        ((EditText) mSelector.findViewById(R.id.uom_selector_default_uom_quantity)).setText("");
        mSelector.findViewById(R.id.uom_selector_basket).performClick();
        dialog(AddToBasketConfirmationDialog.class);
        assertEquals(1, line(0).get("quantity").getAsInt());
    }

    @Test
    public void unusualQuantityIsWarnedThenAdded() {
        openSelector("Gel pen red");
        ((EditText) mSelector.findViewById(R.id.uom_selector_default_uom_quantity)).setText("2000");
        mSelector.findViewById(R.id.uom_selector_basket).performClick();
        ErrorDialog warning = dialog(ErrorDialog.class);
        assertTrue(textOf(warning).contains("2000 is an unusual quantity for Gel pen red"));
        warning.findViewById(R.id.dialog_error_ok).performClick();
        dialog(AddToBasketConfirmationDialog.class);
        assertEquals(2000, line(0).get("quantity").getAsInt());
    }

    @Test
    public void unitsMissingFromTheProductAreFetched() {
        ProductListActivity list = listOf("pen", 3);
        SmallProductEntity product = adapter(list).getmSmallProducts()[0];
        // With its units cleared, the selector has no unit rows to draw until it asks the server,
        // hence the wait for two rows.
        product.setUoms(null);
        // The selector takes the product from the smallproduct extra as Gson JSON.
        mSelector = launch(new Intent(list, UomSelectorActivity.class).putExtra("smallproduct", new Gson().toJson(product)));
        waitUntil("the units from the server", () -> units().getChildCount() == 2);
        assertTrue(textOf(units()).contains("Box of 50 (50)") && textOf(units()).contains("0.25 GBP"));
    }

    @Test
    public void substituteTakenIsAdded() {
        openSelector("Ballpoint pen black");
        mSelector.findViewById(R.id.uom_selector_basket).performClick();
        // This product has a substitute, so the basket button opens the substitution dialog and
        // the line comes only after a choice.
        Dialog substitution = dialog(SubstitutionDialog.class);
        assertTrue(textOf(substitution).contains("take the blue one instead"));
        substitution.findViewById(R.id.dialog_optional_substitution_substitution_product_validate).performClick();
        // Taking the substitute stores the substitute's code, 100020, not the requested one.
        waitUntil("the substitute in the basket", () -> lines().size() == 1);
        assertEquals("100020", Store.str(line(0), "productCode"));
    }

    @Test
    public void substituteRefusedAddsTheRequestedProduct() {
        openSelector("Ballpoint pen black");
        mSelector.findViewById(R.id.uom_selector_basket).performClick();
        // Refusing keeps the requested product, 100021.
        dialog(SubstitutionDialog.class).findViewById(R.id.dialog_optional_substitution_current_product_validate).performClick();
        waitUntil("the requested product in the basket", () -> lines().size() == 1);
        assertEquals("100021", Store.str(line(0), "productCode"));
    }

    /** Presses the basket icon of this product's row in the list of pens. */
    private void openSelector(String name) {
        // The pen search must hold its three products before the rows are built.
        ProductListActivity list = listOf("pen", 3);
        // populateItems builds the list's child rows, which the loop below needs to find a
        // product's row.
        shadowOf(products(list)).populateItems();
        for (int i = 0; i < products(list).getChildCount(); i++) {
            View row = products(list).getChildAt(i);
            // A row matches when its drawn text contains the name.
            if (textOf(row).contains(name)) {
                row.findViewById(R.id.row_smallproduct_basket).performClick();
            }
        }
        mSelector = launch(nextStarted(UomSelectorActivity.class));
    }

    private LinearLayout units() {
        return (LinearLayout) mSelector.findViewById(R.id.uom_selector_list_contener);
    }

    private JsonArray lines() {
        return Routes.basket(backend.store(), "5001").getAsJsonArray("lines");
    }

    private JsonObject line(int index) {
        // For index 0 this waits for at least one line; the wait ends only when the basket holds
        // more lines than the index.
        waitUntil("a basket line", () -> lines().size() > index);
        return lines().get(index).getAsJsonObject();
    }
}
