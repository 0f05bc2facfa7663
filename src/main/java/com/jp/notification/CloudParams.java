/*
 * Reads the push window's start hour, end hour and interval from talnenix.properties as integers.
 * It goes through the shared TalnenixPropertiesUtils instance on every call, with no cache of its
 * own.
 */
package com.jp.notification;

import android.content.Context;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

/**
 * The notification's hour window and interval. No cloud service exists in this code, so they come
 * from the game's basic config.
 */
public class CloudParams {

    public CloudParams(Context context) {
    }

    public int getPushStartTime() {
        return hours(BaseConstans.BASE_PUSH_START_TIME);
    }

    public int getPushEndTime() {
        return hours(BaseConstans.BASE_PUSH_END_TIME);
    }

    public int getPushTimeInterval() {
        return hours(BaseConstans.BASE_PUSH_TIME_INTERVAL);
    }

    private static int hours(String key) {
        // trim lets a value such as " 9 " parse as 9. A non-numeric value throws
        // NumberFormatException to the caller.
        return Integer.parseInt(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(key).trim());
    }
}
