package com.lorvavo.lyreco.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.checkout.entity.DateLivrableEntity;
import com.lorvavo.lyreco.comon.view.ErrorDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.BasketRoutes;
import backend.Routes;
import backend.Store;

/**
 * Goes through the checkout the way the app does: lines put in the user's basket on the server,
 * sign-in, the basket's validate button, then each step's Next button to the activity it starts.
 */
public abstract class CheckoutTestCase extends AppTestCase {

    protected static final String COLLEAGUE = "colleague";

    /** Each step's call line for the United Kingdom, with the number its layout holds. */
    protected static final String CALL_US = "Need help? Tap to call us:\n0800000000";

    /** The user's basket on the server holds a box of pens and a cartridge (44.70 excluding tax). */
    protected void basketFilled(String user) {
        JsonObject basket = Routes.basket(backend.store(), Store.str(backend.store().user(user), "idBasket"));
        BasketRoutes.addLine(backend.store(), basket, "100020", "BOX", 2, "");
        BasketRoutes.addLine(backend.store(), basket, "200001", "UN", 1, "");
    }

    /** Signs in with a filled basket, opens it from the action bar and validates it: step 1. */
    protected StepOrderActivity orderStep(String user) {
        basketFilled(user);
        signIn(user).findViewById(R.id.action_bar_shopping_basket).performClick();
        return orderStep(launch(nextStarted(BasketActivity.class)));
    }

    /** Validates the basket screen and waits for step 1. */
    protected StepOrderActivity orderStep(BasketActivity basket) {
        waitUntil("the basket's validate button", () -> basket.findViewById(R.id.footer_basket_validate) != null);
        basket.findViewById(R.id.footer_basket_validate).performClick();
        return loaded(launch(nextStarted(StepOrderActivity.class)));
    }

    protected StepShippingActivity deliveryStep(String user) {
        return next(orderStep(user));
    }

    protected StepBillingActivity billingStep(String user) {
        return next(deliveryStep(user));
    }

    protected OrderRecapActivity placeOrder(String user) {
        return placeOrder(orderStep(user));
    }

    /** Steps 1 and 2 as below, then step 3 with a typed cost centre, invoice and the terms: Validate. */
    public static OrderRecapActivity placeOrder(StepOrderActivity order) {
        StepBillingActivity billing = next(next(order));
        type(billing, R.id.billing_step_cost_center_edit, "Marketing");
        billing.findViewById(R.id.shipping_step_cgv).performClick();
        billing.findViewById(R.id.billing_step_order_validate).performClick();
        return launch(nextStarted(OrderRecapActivity.class));
    }

    /** Step 1 with a purchase-order number, then Next: step 2 with its contacts and dates. */
    private static StepShippingActivity next(StepOrderActivity order) {
        type(order, R.id.order_step_po_number, "PO-1234");
        order.findViewById(R.id.order_step_validate).performClick();
        StepShippingActivity shipping = launch(nextStarted(StepShippingActivity.class));
        waitUntil("the contacts and dates", () -> spinner(shipping, R.id.shipping_step_order_contact_list).getCount() > 0
                && spinner(shipping, R.id.shipping_step_delivery_date_list).getCount() > 0);
        return shipping;
    }

    /** Step 2 kept as proposed, then Next: step 3. */
    private static StepBillingActivity next(StepShippingActivity shipping) {
        shipping.findViewById(R.id.shipping_step_validate).performClick();
        return loaded(launch(nextStarted(StepBillingActivity.class)));
    }

    /** Waits for a step's first answer, which lifts its white cover. */
    public static <T extends Activity> T loaded(T step) {
        waitUntil("the step's information", () -> step.findViewById(R.id.whiteBackground).getVisibility() == View.GONE);
        return step;
    }

    /** What a step stored on the server for the user's current basket: order, delivery or billing. */
    protected JsonObject stored(String user, String step) {
        JsonObject checkout = backend.store().object("checkouts")
                .getAsJsonObject(Store.str(backend.store().user(user), "idBasket"));
        return checkout.getAsJsonObject(step);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Spinner spinner(Activity activity, int id) {
        return (Spinner) activity.findViewById(id);
    }

    /** The position of the last delivery date the spinner offers that falls (or not) on a Wednesday. */
    protected static int dateOn(Spinner dates, boolean wednesday) {
        for (int i = dates.getCount() - 1; i >= 0; i--) {
            String date = ((DateLivrableEntity) dates.getItemAtPosition(i)).getFormattedDate();
            if ((LocalDate.parse(date, DateTimeFormatter.ofPattern("dd/MM/yyyy")).getDayOfWeek() == DayOfWeek.WEDNESDAY) == wednesday) {
                return i;
            }
        }
        throw new AssertionError("no such date");
    }

    /** Waits for the app's error dialog and returns its text. */
    protected static String errorShown() {
        waitUntil("an error dialog", () -> ShadowDialog.getLatestDialog() instanceof ErrorDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return textOf(dialog);
    }

    /** All the text of a list, its header and footer included, whether laid out or not. */
    public static String textOfList(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(textOf(list.getAdapter().getView(i, null, list)));
        }
        return text.toString();
    }
}
