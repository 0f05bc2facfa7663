/*
 * Decides whether to post a single game reminder notification, and builds it. handleNotify lazily
 * sets up the shared static NotificationManager and CloudParams and skips if a click was recorded
 * today. Otherwise it posts only when the current hour is inside the configured window and enough
 * hours have passed since the last post. Both stored timestamps live in the default MMKV store, so
 * MMKV must be initialized before the getters and setters below are used; handleNotify does this.
 * A tap carries the push_param extra, which UnityPlayerActivity detects and answers by calling
 * saveTodayNotifyClick through reflection.
 */
package com.jp.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.tencent.mmkv.MMKV;

public class NotificationHandler {
    public static final String NOTIFY_MESSAGE_CHANNEL_ID = "notification_message";
    public static final String NOTIFY_MESSAGE_CHANNEL_NAME = "Game_Notify";
    public static final int NOTIFY_MESSAGE_ID = 1102;
    public static final String NOTIFY_ACTION_DO = "com.jp.notification.ACTION_DO";
    public static final String NOTIFY_ACTION_X = "com.jp.notification.ACTION_X";
    public static final String PUSH_PARAM = "push_param";
    /**
     * Set on the first handleNotify call; until then closeNotify does nothing and showNotify has
     * no manager to post to.
     */
    private static NotificationManager notificationManager = null;
    private static CloudParams cloudParams = null;


    public static void handleNotify(Context context) {
        MMKV.initialize(context);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (cloudParams == null) {
            cloudParams = new CloudParams(context.getApplicationContext());
        }
        // The end hour is exclusive: with a window of 9 to 21, hour 20 passes and hour 21 is
        // rejected.
        int currentHour = DateUtils.getCurrentHour24();
        int startTime = cloudParams.getPushStartTime();
        int endTime = cloudParams.getPushEndTime();
        int interval = cloudParams.getPushTimeInterval();
        if (isTodayNotifyClick()) {
            LogUtils.e("NotificationTrigger", "展示过并且点击了，不再展示");
            return;
        }
        // The interval is in hours, so 4 becomes 4*60*60*1000 = 14,400,000 ms. With no stored time
        // the default 0 makes the elapsed time huge, so the first check passes.
        if (currentHour >= startTime && currentHour < endTime && System.currentTimeMillis() - getLastNotifyTime() > interval * 60 * 60 * 1000L) {
            // Cancelling id 1102 first makes the new post replace an earlier one rather than stack
            // with it.
            closeNotify();
            showNotify(context);
            // Saved even when posting failed, because showNotify catches its own exceptions.
            saveLastNotifyTime(System.currentTimeMillis());
            LogUtils.e("NotificationTrigger", "条件满足，展示通知");
        } else {
            LogUtils.e("NotificationTrigger", "条件不满足，不展示通知");
        }
    }

    public static void closeNotify() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_MESSAGE_ID);
        }
    }

    private static void showNotify(Context context) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_toufu);
        Intent broadcastX = new Intent(context, NTBroadcastReceiver.class);
        broadcastX.setPackage(context.getPackageName());
        broadcastX.setAction(NOTIFY_ACTION_X);
        // Both PendingIntents use request code 1102 with FLAG_CANCEL_CURRENT, so each post
        // replaces the intents of the previous one; FLAG_IMMUTABLE keeps their extras fixed.
        PendingIntent piX = PendingIntent.getBroadcast(context, NOTIFY_MESSAGE_ID, broadcastX, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.tv_close, piX);
        contentView.setCharSequence(R.id.tv_tip, "setText", context.getString(R.string.tips_1));
        contentView.setInt(R.id.rl_root_view, "setBackgroundResource", R.drawable.bg_classic);
        PendingIntent piDo = null;
        try {
            // The launch target comes from the game's basic config; if that class cannot be
            // loaded, the tap falls back to a broadcast with ACTION_DO.
            Class<?> classActivity = Class.forName(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME));
            Intent activity = new Intent(context, classActivity);
            // UnityPlayerActivity.handlePushIntent checks only that this extra is present, not its
            // value.
            activity.putExtra(PUSH_PARAM, 1);
            piDo = PendingIntent.getActivities(context, NOTIFY_MESSAGE_ID,
                    new Intent[]{activity}, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Intent broadcastDo = new Intent(context, NTBroadcastReceiver.class);
            broadcastDo.putExtra(PUSH_PARAM, 1);
            broadcastDo.setPackage(context.getPackageName());
            broadcastDo.setAction(NOTIFY_ACTION_DO);
            piDo = PendingIntent.getBroadcast(context, NOTIFY_MESSAGE_ID, broadcastDo, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Only in this fallback is piDo bound to the tv_do view; in the activity branch it is
            // only handed to generateNotification.
            contentView.setOnClickPendingIntent(R.id.tv_do, piDo);
        }
        try {
            // Channel creation and posting share one catch, so a failure in either is logged and
            // the caller carries on.
            NotificationHelper.createNotificationChannel(notificationManager, NOTIFY_MESSAGE_CHANNEL_ID, NOTIFY_MESSAGE_CHANNEL_NAME);
            notificationManager.notify(NOTIFY_MESSAGE_ID, NotificationHelper.generateNotification(context, contentView, piDo, NOTIFY_MESSAGE_CHANNEL_ID));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public static long getLastNotifyTime() {
        // Returns 0 when nothing has been stored yet.
        return MMKV.defaultMMKV().decodeLong("k_l_s_t", 0L);
    }

    public static void saveLastNotifyTime(long time) {
        MMKV.defaultMMKV().encode("k_l_s_t", time);
    }

    public static void saveTodayNotifyClick() {
        LogUtils.e("NotificationTrigger", "saveTodayNotifyClick");
        // Stores today's value, so isTodayNotifyClick returns true until DateUtils.getTodayMillis
        // returns a different value.
        MMKV.defaultMMKV().encode("k_t_s_1_n", DateUtils.getTodayMillis());
    }

    public static boolean isTodayNotifyClick() {
        // Exact equality: a value stored on any other day, or the default 0, gives false.
        return (MMKV.defaultMMKV().decodeLong("k_t_s_1_n", 0L) == DateUtils.getTodayMillis());
    }
}
