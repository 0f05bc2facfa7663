/*
 * Local-time clock helpers built on Calendar.getInstance, so their results follow the JVM's
 * default time zone; the tests change that zone to choose the hour.
 */
package com.jp.notification;

import java.util.Calendar;

public class DateUtils {
    /** The hour of the day, 0 to 23, local time. */
    public static int getCurrentHour24() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** The start of today, local time: the same value all day. */
    public static long getTodayMillis() {
        // Clearing the hour, minute, second and millisecond keeps the date, so 14:30:05.123
        // becomes 00:00:00.000 of the same day.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }
}
