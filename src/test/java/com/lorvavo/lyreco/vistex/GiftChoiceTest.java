/*
 * Drives the gift-choice screen against the test back end: setup fills and opens a basket, checks
 * its deals and launches the gift activity; each test acts on the fragment from gifts() and checks
 * the server basket, a dialog or the next activity started.
 */
package com.lorvavo.lyreco.vistex;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketTestCase;
import com.lorvavo.lyreco.checkout.CheckoutTestCase;
import com.lorvavo.lyreco.checkout.StepOrderActivity;
import com.lorvavo.lyreco.comon.view.ErrorDialog;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 36: a basket that reaches a gift promotion offers its gifts from the deals; the chosen gift
 * is kept for the order, then checkout opens. Job 41: the order placed carries it, and its recap
 * names it with what the deals took off.
 */
public class GiftChoiceTest extends BasketTestCase {

    private VistexGiftChoiceActivity gifts;

    @Before
    public void openTheGifts() {
        basketHolds("100001", "BOX", 3);
        openBasket();
        // Checking the deals must show the gift promotion before the gift access is used, since
        // the 3 boxes have to reach its 50.00 threshold.
        footer().findViewById(R.id.footer_basket_validate_check_deals).performClick();
        assertTrue(textOf(footer().findViewById(R.id.list_promo)).contains("A free gift from 50.00 of order"));
        footer().findViewById(R.id.footer_basket_validate_gift_access).performClick();
        gifts = launch(nextStarted(VistexGiftChoiceActivity.class));
        // The gift blocks load after launch and the tests read the adapter, so they must wait
        // until the list arrives.
        waitUntil("the gifts", () -> gifts().mGiftsChoiceBlocksEntityList != null);
    }

    @Test
    public void chooseAGiftThenPlaceTheOrder() {
        // Builds the first block's row straight from the adapter, with no layout pass, to reach
        // its product list.
        View block = gifts().mGiftAdapter.getView(0, null, gifts().mListChoiceGifts);
        assertTrue(textOf(block).contains("A free gift from 50.00 of order"));
        ListView products = (ListView) block.findViewById(R.id.gift_block_product_list);
        View mug = products.getAdapter().getView(0, null, products);
        assertTrue(textOf(mug).contains("Coffee mug"));
        mug.findViewById(R.id.row_promo_gift_choice_choose).performClick();
        waitUntil("the gift kept", () -> serverBasket().has("gifts"));
        // Gifts are kept by block, then by product: choosing block 1's product 11 once leaves
        // gifts {"1":{"11":1}}.
        assertEquals(1, serverBasket().getAsJsonObject("gifts").getAsJsonObject("1").get("11").getAsInt());

        gifts().mValidateGifts.performClick();
        // Validation starts the checkout step, which is loaded before the order is placed; the
        // recap list is then read from the resulting view.
        ListView recap = (ListView) CheckoutTestCase.placeOrder(CheckoutTestCase.loaded(launch(nextStarted(StepOrderActivity.class))))
                .findViewById(R.id.order_recap_list);
        String text = CheckoutTestCase.textOfList(recap);
        assertTrue(text, text.contains("1 x Coffee mug") && text.contains("Your deals saved you 6.45 GBP."));
        JsonArray history = backend.store().array("orderHistory");
        // The order just placed is the last entry of the stored history.
        assertEquals("1 x Coffee mug", history.get(history.size() - 1).getAsJsonObject().getAsJsonArray("gifts").get(0).getAsString());
    }

    /** More gifts than the offer allows are refused. */
    @Test
    public void moreGiftsThanAllowedAreRefused() {
        gifts().submitGiftsChoiceBlock(1, 11, 1);
        waitUntil("the gift kept", () -> serverBasket().has("gifts"));
        // A second product in the same block goes over the offer's limit of 1, so the server
        // basket keeps only the first.
        gifts().submitGiftsChoiceBlock(1, 12, 1);
        assertTrue(textOf(dialog(ErrorDialog.class)).contains("You can choose 1 gift(s) for this offer."));
        assertEquals(1, serverBasket().getAsJsonObject("gifts").getAsJsonObject("1").size());
    }

    /** Validating without a gift asks first; confirming goes on to checkout. */
    @Test
    public void noGiftIsConfirmedFirst() {
        gifts().mValidateGifts.performClick();
        assertEquals(View.VISIBLE, gifts().mNoGiftPopup.getVisibility());
        gifts().mNoGiftYes.performClick();
        nextStarted(StepOrderActivity.class);
    }

    private VistexGiftChoiceFragment gifts() {
        return (VistexGiftChoiceFragment) gifts.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
