/*
 * Exercises push handling without a real messaging connection by starting the app's instance-id
 * and message listener services directly under Robolectric, with the intents a delivery would
 * bring. It then reads the notifications posted to the shadowed NotificationManager and the
 * intents saved in their PendingIntents. An order push is posted with its order number as
 * notification id and carries Approve and Refuse actions. Launching the saved intents shows what
 * each action does when signed in with remember-me, when it must go through login, and when the
 * order was already handled. Checks read the store's push subscriptions, pending orders and order
 * history.
 */
package com.lorvavo.lyreco.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.lorvavo.lyreco.AppTestCase;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.login.LoginActivity;
import com.lorvavo.lyreco.orders.OrderDetailActivity;
import com.lorvavo.lyreco.orders.OrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 66 to 70: registering the device for push, showing an incoming push as a notification,
 * approving or refusing the order from it and opening it. GCM can't be had: a token refresh and a
 * message are delivered by starting the app's listener services, as the SDK would.
 */
public class PushTest extends AppTestCase {

    @Test
    public void tokenRefreshSubscribesTheUsersDevice() {
        signIn(BUYER);
        refreshToken();
        // Two subscriptions are expected, so one already exists before the refresh and the new one
        // is at index 1.
        waitUntil("the subscription", () -> subscriptions().size() == 2);
        // The subscribed token must equal the one the registration saved in shared preferences.
        String token = new SharedPreferencesService(app()).getGcmToken();
        assertEquals(BUYER, Store.str(subscriptions().get(1).getAsJsonObject(), "login"));
        assertEquals(token, Store.str(subscriptions().get(1).getAsJsonObject(), "token"));
        assertEquals("android", Store.str(subscriptions().get(1).getAsJsonObject(), "platform"));
    }

    @Test
    public void orderPushBecomesANotificationWithApproveAndRefuse() {
        // A pushResponse of "false" gives an order notification with actions, while "true" gives a
        // plain notice (see plainPushBecomesANotice).
        Notification notification = push("false", "700001");
        assertEquals("Order to approve", shadowOf(notification).getContentTitle());
        assertEquals("Bob Taylor's order 700001 awaits you", shadowOf(notification).getContentText());
        assertEquals(2, notification.actions.length);
        assertEquals("Approve", notification.actions[0].title.toString());
        Intent approve = saved(notification.actions[0].actionIntent);
        assertEquals(ValidateActivity.class.getName(), approve.getComponent().getClassName());
        // The Approve intent carries the order number as an int extra, while the content intent
        // carries it as a string.
        assertEquals(700001, approve.getIntExtra(ValidateActivity.PUSH_ORDER_NUMBER, 0));
        assertEquals("Refuse", notification.actions[1].title.toString());
        assertEquals(RefuseActivity.class.getName(), saved(notification.actions[1].actionIntent).getComponent().getClassName());
        Intent open = saved(notification.contentIntent);
        assertEquals(OrdersActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("700001", open.getStringExtra("orderNumber"));
    }

    @Test
    public void plainPushBecomesANotice() {
        // With no order number the message has no orderNumber extra, and exactly one notification
        // is posted.
        deliver("true", null);
        assertEquals(1, notifications().size());
        Notification notice = notifications().getAllNotifications().get(0);
        assertEquals("Order to approve", shadowOf(notice).getContentTitle());
        // A plain notice has no actions and nothing opens when it is tapped.
        assertNull(notice.actions);
        assertNull(notice.contentIntent);
    }

    @Test
    public void approveFromTheNotificationApprovesTheOrder() {
        signInRemembered();
        launch(saved(push("false", "700001").actions[0].actionIntent));
        // Approval moves the order from pending orders into order history, which happens
        // asynchronously, hence the waits.
        waitUntil("the approval", () -> Store.find(backend.store().array("orderHistory"), "orderNumber", "700001") != null);
        waitUntil("the toast", () -> "Order 700001 has been approved.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.find(backend.store().array("pendingOrders"), "orderNumber", "700001"));
        // The notification with the order's id is cancelled once the order is approved.
        assertNull(notifications().getNotification(700001));
    }

    @Test
    public void approveWithoutRememberMeGoesThroughTheLogin() {
        // Without remember-me, approving first starts the login with fromValidateChoice "true".
        // After signing in, the orders screen opens for the order with fromPush "true".
        launchToLogin();
        launch(saved(push("false", "700001").actions[0].actionIntent));
        Intent login = nextStarted(LoginActivity.class);
        assertEquals("true", login.getStringExtra("fromValidateChoice"));
        LoginActivity screen = launch(login);
        typeCredentials(screen, BUYER, PASSWORD);
        Intent orders = nextStarted(OrdersActivity.class);
        assertEquals("700001", orders.getStringExtra("orderNumber"));
        assertEquals("true", orders.getStringExtra("fromPush"));
    }

    @Test
    public void refuseFromTheNotificationOpensTheOrderToRefuse() {
        signInRemembered();
        launch(saved(push("false", "700001").actions[1].actionIntent));
        Intent detail = nextStarted(OrderDetailActivity.class);
        // Refusing does not act at once; it opens the order detail with fromPush "refuse" so the
        // refusal is made there.
        assertEquals("refuse", detail.getStringExtra("fromPush"));
        assertEquals("700001", detail.getStringExtra("orderNumber"));
    }

    @Test
    public void refusingAnOrderAlreadyDealtWithGoesHome() {
        signInRemembered();
        Notification notification = push("false", "700001");
        // The order is removed from pending after its notification is posted, so the Refuse action
        // finds it already handled.
        backend.store().array("pendingOrders").remove(Store.find(backend.store().array("pendingOrders"), "orderNumber", "700001"));
        launch(saved(notification.actions[1].actionIntent));
        assertEquals("true", nextStarted(HomeActivity.class).getStringExtra("fromPush"));
        assertEquals("This order has already been approved or refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingTheNotificationShowsTheOrder() {
        signIn(BUYER);
        launch(saved(push("false", "700001").contentIntent));
        Intent detail = nextStarted(OrderDetailActivity.class);
        assertEquals("700001", detail.getStringExtra("orderNumber"));
        // Tapping the notification passes fromPush "false", unlike the "refuse" value the Refuse
        // action sends.
        assertEquals("false", detail.getStringExtra("fromPush"));
    }

    /** The SDK's token refresh: the instance-id listener starts the registration, which runs. */
    private void refreshToken() {
        // Earlier started services are cleared so that getNextStartedService returns the one the
        // listener starts.
        shadowOf((Application) app()).clearStartedServices();
        // Runs the listener's onStartCommand with flags 0 and start id 1, as a token refresh
        // would.
        Robolectric.buildService(LyrecoInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf((Application) app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // The registration service runs synchronously through handleIntent, so the subscription
        // request is sent before the test waits for it.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
    }

    /** A GCM message as the stand-in delivers it: its data as the extras of the listener's start. */
    private void deliver(String pushResponse, String orderNumber) {
        // The extras mirror a message's data: title, message text, pushResponse and, for orders
        // only, orderNumber.
        Intent message = new Intent(app(), LyrecoListenerService.class)
                .putExtra("from", "000000000000")
                .putExtra("title", "Order to approve")
                .putExtra("message", "Bob Taylor's order " + orderNumber + " awaits you")
                .putExtra("pushResponse", pushResponse);
        if (orderNumber != null) {
            message.putExtra("orderNumber", orderNumber);
        }
        Robolectric.buildService(LyrecoListenerService.class, message).create().startCommand(0, 1);
    }

    private Notification push(String pushResponse, String orderNumber) {
        deliver(pushResponse, orderNumber);
        // Integer.parseInt throws on null, so push() serves order pushes only; plain notices go
        // through deliver().
        return notifications().getNotification(Integer.parseInt(orderNumber));
    }

    private void signInRemembered() {
        LoginActivity login = launchToLogin();
        ((CheckBox) login.findViewById(R.id.login_remember_me)).setChecked(true);
        typeCredentials(login, BUYER, PASSWORD);
        waitUntil("the login screen to close", login::isFinishing);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent saved(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    private JsonArray subscriptions() {
        return backend.store().array("pushSubscriptions");
    }
}
