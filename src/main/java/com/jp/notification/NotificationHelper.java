/*
 * Creates a notification channel and builds a notification on it whose body is the given
 * RemoteViews and whose tap fires the given PendingIntent.
 */
package com.jp.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationHelper {
    public static void createNotificationChannel(NotificationManager manager, String channelId, String channelName) {
        // NotificationChannel and this Builder constructor exist only from API 26. Creating a
        // channel again with an existing id does not add a second channel.
        manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static Notification generateNotification(Context context, RemoteViews contentView, PendingIntent contentIntent, String channelId) {
        // On API 26 and later, the channel with this id must already exist, or the system will not
        // show the notification.
        return new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notify)
                .setCustomContentView(contentView)
                .setContentIntent(contentIntent)
                .build();
    }
}
