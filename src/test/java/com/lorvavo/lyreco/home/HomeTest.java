/*
 * Drives Home in Robolectric after signing in the buyer against the test backend, and checks what
 * Home and its drawer show, which controls are hidden for an account without basket rights, and
 * what the special notice, terms link and contact actions do. Each test signs in first, then
 * clicks views found by id. It then reads either the backend store or the intent the app asked to
 * start. Dialing is checked through that started intent, so no call is placed, using the
 * assertDialed helper.
 */
package com.lorvavo.lyreco.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.webview.WebBrowserActivity;

import org.junit.Test;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15, 16, 17 and 12: Home and its drawer show the account; the special notice can be turned
 * off; the terms open in the web browser; customer service is called from the drawer or from the
 * message of a blocked account (INFO_102).
 */
public class HomeTest extends AppTestCase {

    /**
     * The notice text the test backend serves; the notice dialog is looked up by it.
     */
    private static final String NOTICE = "Our warehouse is closed on public holidays.";

    @Test
    public void homeAndDrawerShowTheAccount() {
        HomeActivity home = signIn(BUYER);
        String text = textOf(home);
        // The header puts account number and phone on one line, then name, street, and postcode
        // with town, each after a newline, so the check fails if any part or line break differs.
        assertTrue(text, text.contains("100001 - (02071234567)\nAcme Offices\n1 High Street\nSW1A 1AA London"));
        // The drawer's profile block and version label are read separately and joined, so both
        // checks below search one string.
        String drawer = textOf(home.findViewById(R.id.menu_profil)) + textOf(home.findViewById(R.id.menu_version_label));
        assertTrue(drawer, drawer.contains("Account : 100001\nAcme Offices\n1 High Street\nSW1A 1AA London"));
        assertTrue(drawer, drawer.contains("Application version 1.0"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_basket).getVisibility());
    }

    @Test
    public void accountWithoutBasketRightsHasNoBasket() {
        // The addToSB property is set to false in the store before signIn, so Home is built for an
        // account without basket rights.
        backend.store().user(BUYER).addProperty("addToSB", false);
        HomeActivity home = signIn(BUYER);
        assertEquals(View.GONE, home.findViewById(R.id.home_basket).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_quickOrder).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_basket).getVisibility());
    }

    @Test
    public void specialNoticeCanBeTurnedOff() {
        signIn(BUYER);
        Dialog notice = dialogWith(NOTICE);
        ((CheckBox) notice.findViewById(R.id.dialog_special_notice_display_checkbox)).setChecked(true);
        notice.findViewById(R.id.dialog_special_notice_ok).performClick();
        assertFalse(notice.isShowing());
        // The stored flag is waited for rather than asserted at once, because it reaches the store
        // after the click returns.
        waitUntil("the opt-out", () -> Store.bool(backend.store().user(BUYER), "specialNoticeDisabled"));
    }

    @Test
    public void termsOpenInTheWebBrowser() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.menu_tc).performClick();
        Intent intent = nextStarted(WebBrowserActivity.class);
        WebBrowserActivity browser = launch(intent);
        // The web view is taken as the container's first child, so a layout that puts another view
        // first breaks this cast.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.container)).getChildAt(0);
        // Robolectric's shadow records the last URL loaded; the terms page is cgv.html under the
        // test backend's base URL.
        assertEquals(Backend.baseUrl() + "/cgv.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerContactDialsCustomerService() {
        HomeActivity home = signIn(BUYER);
        home.findViewById(R.id.menu_contact).performClick();
        // The confirmation dialog is found by the contact message string, and its confirm button
        // starts the dial.
        dialogWith(home.getString(R.string.home_contact_message)).findViewById(R.id.dialog_call_confirm_call).performClick();
        assertDialed(home, "tel:0800123456");
    }

    @Test
    public void blockedAccountMessageOffersACall() {
        // The "blocked" account's sign-in produces the blocked-orders message, whose call button
        // is tapped below.
        HomeActivity home = signIn("blocked");
        dialogWith("Your orders are blocked, please call customer service.")
                .findViewById(R.id.dialog_error_with_contact_call).performClick();
        assertDialed(home, "tel:0800123456");
    }

    /**
     * Takes the next intent Home started and checks it is ACTION_DIAL with the tel: URI as its
     * data. It consumes that intent, so call it once per dial.
     */
    private static void assertDialed(HomeActivity home, String number) {
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }
}
