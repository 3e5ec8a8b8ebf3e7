package com.norvavo.android.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.util.System;

import javax.inject.Inject;

/**
 * Common part of the SDK's notifications: the notification channel, a builder titled with the app
 * name and icon, and broadcast actions that come back to this receiver. The receiver is registered
 * at runtime, not exported, while its notification is shown.
 */
public abstract class BaseNotification extends BroadcastReceiver {

    static final String CHANNEL_ID = "applause_sdk";

    @Inject Context context;
    @Inject AppInfo appInfo;

    boolean registered = false;

    NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creating an existing channel again changes nothing, so this is safe before every notification.
     */
    Notification.Builder createBuilder() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.applause_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW);
        getNotificationManager().createNotificationChannel(channel);
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(System.getApplicationIconId(context))
                .setContentTitle(appInfo.getFullName());
    }

    /**
     * An immutable broadcast for this app only. Intents that differ only in action get separate
     * PendingIntents.
     */
    PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    void notify(int id, Notification notification) {
        getNotificationManager().notify(id, notification);
    }

    void cancel(int id) {
        getNotificationManager().cancel(id);
    }

    /**
     * The PendingIntents are sent as this app, so the receiver needs no export.
     */
    synchronized void register(String... actions) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
    }

    synchronized void unregister() {
        if (registered) {
            System.unregisterReceiverSafely(context, this);
            registered = false;
        }
    }
}
