package com.lorvavo.lyreco.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.orders.OrdersActivity;

import java.util.Random;

/**
 * Shows incoming push messages. A message whose pushResponse contains "false" becomes an order
 * notification with approve and refuse buttons; every other message is a plain notice.
 */
public class LyrecoListenerService extends GcmListenerService {

    /**
     * Debug tag.
     */
    private static final String TAG = "LyrecoListenerService";
    /**
     * Order number received from push.
     */
    private String numOrder;
    /**
     * Shared preference service.
     */
    private SharedPreferencesService sharedPreferencesService;

    /**
     * Receive push.
     *
     * @param from
     * @param data
     */
    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        super.onMessageReceived(from, data);
        final String message = (String) data.get("message");
        final String title = (String) data.get("title");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        final String pushResponse = (String) data.get("pushResponse");
        // A missing pushResponse counts as a plain notice.
        if (pushResponse == null || !pushResponse.contains("false")) {
            sendResponseNotification(message, title);
        } else {
            numOrder = data.getString(RefuseActivity.PUSH_ORDER_NUMBER);
            sendNotification(message, title, numOrder);
        }
    }

    /**
     * Add a new Notification to notification bar
     *
     * @param message
     * @param title
     * @param numOrder
     */
    private void sendNotification(final String message, final String title, final String numOrder) {
        // The order number serves as both notification id and PendingIntent request code, so it
        // must parse as an int. A missing or non-numeric value throws NumberFormatException here.
        final int orderNumber = Integer.valueOf(numOrder);
        // Get an instance of the NotificationManager service
        NotificationCompat.Builder mBuilder = null;
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Création de l'intent du ValidateActivity
        Intent validateIntent = new Intent(getApplicationContext(), ValidateActivity.class);
        // On  lui passe l'id pour le setter self dans le ValidateActivity
        validateIntent.putExtra(ValidateActivity.PUSH_ORDER_NUMBER, orderNumber);
        // The three PendingIntents share one request code but target different activities, so they
        // stay distinct. With flags 0, an existing intent for the same order and activity is
        // reused and keeps its first extras.
        PendingIntent validatePendingIntent = PendingIntent.getActivity(this.getApplicationContext(), orderNumber, validateIntent, 0);

        // Création de l'intent du RefuseActivity
        Intent refuseIntent = new Intent(getApplicationContext(), RefuseActivity.class);
        // On  lui passe l'id pour le setter self dans le RefuseActivity
        refuseIntent.putExtra(RefuseActivity.PUSH_ORDER_NUMBER, orderNumber);
        PendingIntent refusePendingIntent = PendingIntent.getActivity(this.getApplicationContext(), orderNumber, refuseIntent, 0);

        // Création de l'intent du OrderActivity
        Intent intent = new Intent(getApplicationContext(), OrdersActivity.class);
        // Le champs permettant de distinguer d'où l'utilisateur viens (cliquer sur la notif en arrière plan ou ouvert ou le cliquer sur un bouton direct)
        intent.putExtra("fromPush", "true");
        // Envoie de l'id pour le reset dans le OrdersActivity
        intent.putExtra(RefuseActivity.PUSH_ORDER_NUMBER, numOrder);
        // Here the order number goes out as a String, while the action intents carry an int. The
        // receivers read it with get() and String.valueOf, so both forms work.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), orderNumber, intent, 0);

        mBuilder = new NotificationCompat.Builder(this)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[1])
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .addAction(R.drawable.check_commande, getString(R.string.order_detail_approve), validatePendingIntent)
                .addAction(R.drawable.profil_close, getString(R.string.order_detail_delete), refusePendingIntent);
        // Mets à jour l'affichage de la notif
        mNotificationManager.notify(orderNumber, mBuilder.build());
    }

    /**
     * Add a new Notification to notification bar.
     *
     * @param message
     * @param title
     */
    private void sendResponseNotification(final String message, final String title) {
        final NotificationCompat.Builder mResponseBuilder;
        // Get an instance of the NotificationManager service
        final NotificationManager mNotificationResponseManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mResponseBuilder = new NotificationCompat.Builder(this)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setVibrate(new long[1])
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Ids range from 0 to 99 and are unrelated to orders, so two notices that draw the same id
        // replace each other.
        final Random ra = new Random();
        final int nombre = Math.abs(ra.nextInt(100));
        // Mets à jour l'affichage de la notif
        mNotificationResponseManager.notify(nombre, mResponseBuilder.build());
    }
}
