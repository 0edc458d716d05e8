/*
 * Tests the voucher part of the basket footer's deals. Before each test, one box of product 100001
 * goes in the basket, the basket opens and the deals are shown, so each test starts from the total
 * after the product's own promotion. A test types a code into the voucher field and presses its
 * button. It then compares the footer's total, code label and deal texts with the voucherCode held
 * in the server basket.
 */
package com.lorvavo.lyreco.promo;

import android.view.View;
import android.widget.EditText;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 34: in the basket's deals, apply a voucher code and see the deals it unlocks and what it takes
 * off, be told why a code is refused, and remove the code.
 */
public class VoucherCodeTest extends BasketTestCase {

    @Before
    public void openTheDeals() {
        basketHolds("100001", "BOX", 1);
        openBasket();
        footer().findViewById(R.id.footer_basket_validate_check_deals).performClick();
    }

    /** The box of A4 at 21.50 less its promotion's 10%, then less the code's 10% off paper. */
    @Test
    public void knownCodeShowsItsDealsAndCanBeRemoved() {
        // Worked: 21.50 less the promotion's 10% is 19.35.
        assertEquals("19.35 GBP", text(footer(), R.id.basket_total_ht));
        andRedrawn(() -> apply("welcome10"));
        // Worked: 19.35 less the code's 10% is 17.415, shown rounded to 17.42.
        assertEquals("17.42 GBP", text(footer(), R.id.basket_total_ht));
        // The code was typed in lower case and is stored in upper case.
        assertEquals("WELCOME10", serverBasket().get("voucherCode").getAsString());
        // The deals are opened again so the applied code and its deal can be read.
        footer().findViewById(R.id.footer_basket_validate_check_deals).performClick();
        assertEquals("WELCOME10 :", text(footer(), R.id.vistex_lot3_voucher_code));
        assertTrue(textOf(footer().findViewById(R.id.list_promo_text)).contains("10% off your paper"));
        assertTrue(textOf(footer().findViewById(R.id.list_promo)).contains("10% off your paper"));

        footer().findViewById(R.id.vistex_3_delete_offer).performClick();
        // The delete button only asks for confirmation; the yes button in that dialog removes the
        // code.
        andRedrawn(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_voucher_yes).performClick());
        waitUntil("the code removed", () -> !serverBasket().has("voucherCode"));
        assertEquals("", text(footer(), R.id.vistex_3_edittext));
        assertEquals(View.GONE, footer().findViewById(R.id.vistex_3_promo_offer).getVisibility());
        // With the code gone, the total is back to the promotion-only 19.35.
        assertEquals("19.35 GBP", text(footer(), R.id.basket_total_ht));
    }

    @Test
    public void refusedCodesSayWhy() {
        apply("NOSUCHCODE");
        waitUntil("the refusal", () -> textOf(footer()).contains("The code NOSUCHCODE is not valid."));
        // A refused code is not stored on the basket, the voucher entry stays on screen with its
        // error, and the field is emptied.
        assertFalse(serverBasket().has("voucherCode"));
        assertEquals(View.VISIBLE, footer().findViewById(R.id.voucher_code_layout).getVisibility());
        assertEquals(View.VISIBLE, footer().findViewById(R.id.vistex_3_error).getVisibility());
        assertEquals("", text(footer(), R.id.vistex_3_edittext));

        // A valid code entered after a refusal is accepted and hides the earlier error.
        andRedrawn(() -> apply("welcome10"));
        assertEquals("WELCOME10", serverBasket().get("voucherCode").getAsString());
        assertEquals(View.GONE, footer().findViewById(R.id.vistex_3_error).getVisibility());
    }

    private void apply(String code) {
        ((EditText) footer().findViewById(R.id.vistex_3_edittext)).setText(code);
        footer().findViewById(R.id.vistex_3_bouton).performClick();
    }
}
