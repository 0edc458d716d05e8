package com.lorvavo.lyreco.basket;

import android.view.View;
import android.widget.ListView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.StepOrderActivity;
import com.lorvavo.lyreco.comon.view.ErrorDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 35: validating the basket goes to checkout, or keeps the user on the basket with the
 * server's blocking messages.
 */
public class ValidateBasketTest extends BasketTestCase {

    @Test
    public void validBasketGoesToCheckout() {
        basketHolds("100002", "PK", 2);
        openBasket();
        footer().findViewById(R.id.footer_basket_validate).performClick();
        nextStarted(StepOrderActivity.class);
    }

    /**
     * A quantity off the unit's interval is shown in a dialog and added to the basket's messages,
     * also when the basket came without a message list.
     */
    @Test
    public void intervalQuantityBlocksWithADialog() {
        basketHolds("100030", "PK", 3);
        openBasket();
        fragment().mCurentBasket.setErrorMessages(null);
        footer().findViewById(R.id.footer_basket_validate).performClick();
        assertTrue(textOf(dialog(ErrorDialog.class)).contains("sold by multiples of 2"));
        assertEquals(1, fragment().mCurentBasket.getErrorMessages().size());
        assertEquals(text(fragment().mMessagesContener, R.id.header_basket_messages_count),
                basket.getString(R.string.basket_message_count, 1));
    }

    /** A quantity below the minimum joins the messages, which open in the messages screen. */
    @Test
    public void minimumQuantityJoinsTheMessages() {
        basketHolds("100030", "PK", 1);
        openBasket();
        footer().findViewById(R.id.footer_basket_validate).performClick();
        waitUntil("the blocking message", () -> fragment().mCurentBasket.getErrorMessages().size() == 1);
        assertEquals(View.VISIBLE, fragment().mMessagesContener.getVisibility());
        fragment().mMessagesContener.performClick();
        MessagesActivity messages = launch(nextStarted(MessagesActivity.class));
        ListView list = (ListView) messages.findViewById(R.id.messages_list);
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("the minimum quantity is 2"));
    }

    /** A basket over the periodic budget can't be validated: the button gives way to a notice. */
    @Test
    public void basketOverBudgetCannotBeValidated() {
        basketHolds("200001", "UN", 50);
        openBasket();
        assertEquals(View.GONE, footer().findViewById(R.id.footer_basket_validate).getVisibility());
        assertEquals(View.VISIBLE, footer().findViewById(R.id.footer_basket_not_validate).getVisibility());
        assertTrue(fragment().mCurentBasket.getErrorMessages().get(0).contains("over your periodic budget of 1500.00 GBP"));
    }
}
