/*
 * Robolectric tests of NotificationHandler, driven through handleNotify, the posted notification's
 * views and intents, and NTBroadcastReceiver. They check that a notification appears only inside
 * the configured hour window and at most once per interval, and that its close button removes it.
 * They also check that its tap reaches UnityPlayerActivity whether the game is starting or already
 * running, and that a tap ends notifications for the day. The handler's stored last notify time
 * and tap flag carry over between calls within a test. Log lines under NotificationTrigger and
 * Unity show which branch ran.
 */
package com.jp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnenix.nigeneko.gp.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    /**
     * This is the Unity stub's log line for the classic push message; counting it shows whether a
     * tap was handed to the game.
     */
    private static final String CLASSIC_PUSH = "UnitySendMessage TalneNixAdverManager.classicPush(classicPush from android)";
    /**
     * It is captured when the test is constructed so that restoreZone can undo setLocalHour, which
     * changes the JVM-wide default zone.
     */
    private final TimeZone realZone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @After
    public void restoreZone() {
        TimeZone.setDefault(realZone);
    }

    /** Android reads the real clock here: a time zone gives the local hour whatever the real time is. */
    private static void setLocalHour(int hour) {
        // The gap between the wanted hour and the current UTC hour runs from -23 to 23, and gaps
        // below -12 wrap by a day. Example: at UTC 20:00 with hour 3, 3-20 = -17, +24 = 7. That
        // gives GMT+7, and 20+7 = 27, which is hour 3 of the next day.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset < -12 ? offset + 24 : offset)));
    }

    private static String lastTriggerLog() {
        // Reads the newest NotificationTrigger line, which the assertions use to tell which reason
        // handleNotify gave.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NotificationTrigger");
        return logs.get(logs.size() - 1).msg;
    }

    private static long classicPushCount() {
        // It counts instead of checking presence, so a tap that was delivered twice would show as
        // 2.
        return ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.equals(CLASSIC_PUSH)).count();
    }

    private Intent notifyAndTakeTap() {
        setLocalHour(12);
        NotificationHandler.handleNotify(app);
        // getSavedIntent gives the intent wrapped in the PendingIntent, so a test can replay the
        // tap itself.
        Intent tap = shadowOf(shadowOf(manager).getNotification(NotificationHandler.NOTIFY_MESSAGE_ID).contentIntent).getSavedIntent();
        // Only the visible notification is removed; the handler's stored last notify time stays.
        manager.cancelAll();
        return tap;
    }

    @Test
    public void showsOneNotificationInsideTheWindowAtMostOncePerInterval() {
        // These tests need the configured window to include hour 12 and exclude hour 3.
        setLocalHour(3);
        NotificationHandler.handleNotify(app);
        assertEquals(0, shadowOf(manager).size());
        assertEquals("条件不满足，不展示通知", lastTriggerLog());

        setLocalHour(12);
        NotificationHandler.handleNotify(app);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(NotificationHandler.NOTIFY_MESSAGE_ID);
        assertEquals("notification_message", notification.getChannelId());
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.tips_1), ((TextView) view.findViewById(R.id.tv_tip)).getText().toString());
        // getCreatedFromResId tells which drawable resource the background was inflated from.
        assertEquals(R.drawable.bg_classic, shadowOf(view.findViewById(R.id.rl_root_view).getBackground()).getCreatedFromResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra(NotificationHandler.PUSH_PARAM, 0));
        // The show time must have been stored just now; the one-minute margin allows for a slow
        // run.
        assertTrue(System.currentTimeMillis() - NotificationHandler.getLastNotifyTime() < 60_000);

        manager.cancelAll();
        // It is the same hour and the notification is gone, but the last notify time is recent, so
        // the interval rule refuses.
        NotificationHandler.handleNotify(app);
        assertEquals(0, shadowOf(manager).size());
        assertEquals("条件不满足，不展示通知", lastTriggerLog());
    }

    @Test
    public void closeButtonRemovesTheNotification() {
        setLocalHour(12);
        NotificationHandler.handleNotify(app);
        Notification notification = shadowOf(manager).getNotification(NotificationHandler.NOTIFY_MESSAGE_ID);
        // performClick on the inflated close view fires its PendingIntent. Idling the main looper
        // then delivers the broadcast, and it cancels the notification.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(NotificationHandler.NOTIFY_MESSAGE_ID));
    }

    @Test
    public void tapStartingTheGameSendsClassicPushAndEndsTodaysNotifications() {
        Intent tap = notifyAndTakeTap();
        // setup runs create through resume with the tap as the launching intent, as if the game
        // were started from the notification.
        Robolectric.buildActivity(UnityPlayerActivity.class, tap).setup();
        assertEquals(1, classicPushCount());

        // A last notify time of 0 puts the interval far in the past, so only the tapped-today rule
        // can stop this notification.
        NotificationHandler.saveLastNotifyTime(0L);
        NotificationHandler.handleNotify(app);
        assertEquals(0, shadowOf(manager).size());
        assertEquals("展示过并且点击了，不再展示", lastTriggerLog());
    }

    @Test
    public void tapReachingTheRunningGameIsHandledToo() {
        Intent tap = notifyAndTakeTap();
        // The activity is started with a plain intent first, so no push_param reaches it and no
        // classic push is sent.
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(app, UnityPlayerActivity.class)).setup();
        assertEquals(0, classicPushCount());
        assertFalse(NotificationHandler.isTodayNotifyClick());

        // ActivityController.newIntent calls onNewIntent on the live activity, which covers a tap
        // arriving while the game runs.
        controller.newIntent(tap);
        assertEquals(1, classicPushCount());
        assertTrue(NotificationHandler.isTodayNotifyClick());
    }

    @Test
    public void doButtonOpensTheLaunchActivityWithPushParam() {
        // Sends the DO action straight to the receiver, with no notification posted.
        app.sendBroadcast(new Intent(app, NTBroadcastReceiver.class)
                .setAction(NotificationHandler.NOTIFY_ACTION_DO).putExtra(NotificationHandler.PUSH_PARAM, 1));
        // Robolectric queues broadcasts on the main looper, so idling it delivers this one before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(NotificationHandler.PUSH_PARAM, 0));
    }
}
