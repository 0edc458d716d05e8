package com.lorvavo.lyreco.basket;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.home.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

import backend.BasketRoutes;
import backend.Routes;
import backend.Store;

/**
 * Opens the buyer's basket the way the app does (action bar of Home) on lines put in the server's
 * basket beforehand, and reads what the basket screen draws.
 */
public abstract class BasketTestCase extends AppTestCase {

    protected BasketActivity basket;

    /** A line in the buyer's basket on the server, as an earlier session would have left it. */
    protected void basketHolds(String productCode, String uomCode, int quantity) {
        BasketRoutes.addLine(backend.store(), serverBasket(), productCode, uomCode, quantity, "");
    }

    /** The buyer's current basket on the server. */
    protected JsonObject serverBasket() {
        return Routes.basket(backend.store(), Store.str(backend.store().user(BUYER), "idBasket"));
    }

    protected JsonObject serverLine(int index) {
        return serverBasket().getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    /** Signs in, presses the action bar's basket and waits for the basket screen's lines. */
    protected BasketActivity openBasket() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.action_bar_shopping_basket).performClick();
        basket = launch(nextStarted(BasketActivity.class));
        waitUntil("the basket", () -> fragment().mCurentBasket != null);
        return basket;
    }

    public BasketFragment fragment() {
        return (BasketFragment) basket.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list's footer: totals, deals, voucher code and the validate and empty buttons. */
    public View footer() {
        return fragment().mFooter;
    }

    /** The basket line at this position as the list draws it. */
    protected View row(int position) {
        return fragment().mBasketLineAdapter.getView(position, null, fragment().mList);
    }

    /** Does an action and waits for the basket screen to show the basket the server answers. */
    public void andRedrawn(Runnable action) {
        Object before = fragment().mCurentBasket;
        action.run();
        waitUntil("the basket redrawn", () -> fragment().mCurentBasket != before);
    }

    /** Waits for a dialog of this type to show and returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitUntil("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
