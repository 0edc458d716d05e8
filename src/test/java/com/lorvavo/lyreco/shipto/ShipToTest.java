/*
 * Opens the delivery-account list from the home screen's account tile and chooses accounts by
 * number. It then checks the Registry's current address and principal-account flag, and the
 * backend session and user records. A sold-to account opens its sub-accounts, the search dialog
 * filters the whole tree, and a blocked account is refused. When both baskets hold lines, a yes/no
 * dialog decides whether the current basket follows the buyer or the account's saved basket
 * replaces it. mHome survives between open() calls within a test, so the list can be opened twice
 * without signing in again; mShipTo is replaced on each call.
 */
package com.lorvavo.lyreco.shipto;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.login.entity.AddressEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Routes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 62 and 63: choosing the delivery account from Home's account tile (sub-accounts of a
 * sold-to, search, the keep-or-take basket choice) and switching back to the main account.
 */
public class ShipToTest extends AppTestCase {

    private HomeActivity mHome;
    private ShipToListActivity mShipTo;

    @Test
    public void chosenAccountBecomesTheDeliveryAccount() {
        open();
        // The top-level accounts come in the served order, not sorted: 100006 is listed before
        // 100003.
        assertEquals("[100002, 100006, 100003]", shown());
        choose("100002");
        waitUntil("the screen to close", mShipTo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mShipTo).getResultCode());
        // The chosen number becomes the current address and the session's accountNumber, and the
        // account is no longer the principal one.
        assertEquals("100002", registry().getCurrentAdresse().getAccountNumber());
        assertFalse(registry().isPrincipalAccount());
        assertEquals("100002", Store.str(backend.store().sessions.values().iterator().next().data, "accountNumber"));
    }

    @Test
    public void soldToOpensItsSubAccounts() {
        open();
        choose("100003");
        // Choosing the sold-to 100003 keeps the screen open and lists its two sub-accounts, with
        // its name shown in the stack above.
        waitUntil("the sub-accounts", () -> shown().equals("[100004, 100005]"));
        assertTrue(textOf(mShipTo.findViewById(R.id.stack_shipto)).contains("Acme North"));
        choose("100005");
        waitUntil("the screen to close", mShipTo::isFinishing);
        assertEquals("100005", registry().getCurrentAdresse().getAccountNumber());
    }

    @Test
    public void takingTheAccountsBasketReplacesTheCurrentOne() {
        Dialog question = chooseBetweenTwoFullBaskets();
        // "No" takes the account's basket: 6001 becomes current, and 5001 is saved under the main
        // account 100001.
        question.findViewById(R.id.dialog_yes_no_no).performClick();
        waitUntil("the screen to close", mShipTo::isFinishing);
        assertEquals(6001L, registry().getLoginEntity().getIdBasket().longValue());
        assertEquals("6001", Store.str(buyer(), "idBasket"));
        assertEquals("5001", Store.str(buyer().getAsJsonObject("accountBaskets"), "100001"));
    }

    @Test
    public void keepingTheBasketTakesItToTheAccount() {
        Dialog question = chooseBetweenTwoFullBaskets();
        // "Yes" keeps basket 5001 and carries it to account 100002.
        question.findViewById(R.id.dialog_yes_no_yes).performClick();
        waitUntil("the screen to close", mShipTo::isFinishing);
        assertEquals(5001L, registry().getLoginEntity().getIdBasket().longValue());
        assertEquals("100002", registry().getCurrentAdresse().getAccountNumber());
        assertEquals("5001", Store.str(buyer(), "idBasket"));
    }

    @Test
    public void switchBackReturnsToTheMainAccountAndItsBasket() {
        open();
        choose("100002");
        waitUntil("the screen to close", mShipTo::isFinishing);
        open();
        // While on a sub-account, the main-account label is not shown.
        assertFalse(mShipTo.findViewById(R.id.shipto_main_account_connected_textview).isShown());
        mShipTo.findViewById(R.id.shipto_switch_back_textview).performClick();
        waitUntil("the screen to close", mShipTo::isFinishing);
        assertTrue(registry().isPrincipalAccount());
        assertEquals("100001", registry().getCurrentAdresse().getAccountNumber());
        // Switching back restores the main account's basket, 5001.
        assertEquals("5001", Store.str(buyer(), "idBasket"));
    }

    @Test
    public void searchFiltersTheWholeTreeOrSaysNothingMatches() {
        open();
        search("10000");
        // "10000" also matches the sub-accounts 100004 and 100005, which the top level hides, so
        // the search covers the whole tree.
        waitUntil("the matching accounts", () -> shown().equals("[100002, 100006, 100003, 100004, 100005]"));
        // "2000" matches no account, so a dialog says so.
        search("2000");
        assertTrue(textOf(dialogWith("No account matches")).contains("No account matches your search."));
    }

    @Test
    public void blockedAccountIsRefused() {
        open();
        choose("100006");
        // A blocked account leaves the screen open and the principal account unchanged.
        assertTrue(textOf(dialogWith("blocked")).contains("Orders are blocked on account 100006."));
        assertFalse(mShipTo.isFinishing());
        assertTrue(registry().isPrincipalAccount());
    }

    private void open() {
        // Signs in only on the first call, so a second open() reuses the same home screen.
        if (mHome == null) {
            mHome = signIn(BUYER);
        }
        mHome.findViewById(R.id.home_account).performClick();
        mShipTo = launch(nextStarted(ShipToListActivity.class));
        // The accounts load asynchronously, so the test waits for at least one before reading the
        // list.
        waitUntil("the accounts", () -> list().getAdapter().getCount() > 0);
    }

    /** Both the current basket and the Leeds branch's basket hold a line: choosing Leeds asks which to keep. */
    private Dialog chooseBetweenTwoFullBaskets() {
        // 5001 is the current basket and 6001 is the basket saved for 100002 in accountBaskets, so
        // both hold a line.
        addLine("5001");
        addLine("6001");
        JsonObject saved = new JsonObject();
        saved.addProperty("100002", "6001");
        buyer().add("accountBaskets", saved);
        open();
        choose("100002");
        return dialogWith("Keep your current basket?");
    }

    private void addLine(String idBasket) {
        JsonObject line = new JsonObject();
        // nextId gives the line an id not used by the store's other lines.
        line.addProperty("idLigne", backend.store().nextId());
        line.addProperty("productCode", "100001");
        line.addProperty("uomCode", "BOX");
        line.addProperty("quantity", 1);
        Routes.basket(backend.store(), idBasket).getAsJsonArray("lines").add(line);
    }

    private void search(String text) {
        mShipTo.findViewById(R.id.shipto_search_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_shipto_value)).setText(text);
        dialog.findViewById(R.id.tv_dialog_shipto_search).performClick();
    }

    private ListView list() {
        return (ListView) mShipTo.findViewById(R.id.shipto_list);
    }

    /** The account numbers the list shows. */
    private String shown() {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            numbers.append(i == 0 ? "" : ", ").append(((AddressEntity) list().getAdapter().getItem(i)).getAccountNumber());
        }
        return "[" + numbers + "]";
    }

    private void choose(String accountNumber) {
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            if (((AddressEntity) list().getAdapter().getItem(i)).getAccountNumber().equals(accountNumber)) {
                // Clicks through the list with a fresh row view from the adapter, passing the
                // position as the id.
                list().performItemClick(list().getAdapter().getView(i, null, list()), i, i);
                return;
            }
        }
        // An unknown number fails the test and lists the numbers shown.
        throw new AssertionError(accountNumber + " is not listed: " + shown());
    }


    private Registry registry() {
        return Registry.getInstance(app());
    }

    private JsonObject buyer() {
        return backend.store().user(BUYER);
    }
}
