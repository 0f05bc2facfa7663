/*
 * Handles broadcasts from the notification's buttons by their action. One action cancels the
 * notification by its fixed id. The other starts the app's launch intent in a new task, carrying
 * push_param on as an int.
 */
package com.jp.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The notification's buttons: NOTIFY_ACTION_X closes it, NOTIFY_ACTION_DO opens the game's launch
 * activity with the broadcast's push_param.
 */
public class NTBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationHandler.NOTIFY_ACTION_X.equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling by NOTIFY_MESSAGE_ID removes whatever notification is currently posted
            // under that id.
            manager.cancel(NotificationHandler.NOTIFY_MESSAGE_ID);
        } else if (NotificationHandler.NOTIFY_ACTION_DO.equals(intent.getAction())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // A receiver has no activity task of its own, so starting an activity from its context
            // needs FLAG_ACTIVITY_NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A broadcast with no push_param passes 0 on.
            launch.putExtra(NotificationHandler.PUSH_PARAM, intent.getIntExtra(NotificationHandler.PUSH_PARAM, 0));
            context.startActivity(launch);
        }
    }
}
