/*
 * String keys for values read through TalnenixPropertiesUtils; CloudParams parses the three push
 * keys as whole hours, so their values must be plain integers.
 */
package com.jp.commonsdk.base.constans;

/**
 * Keys of the game's basic config, talnenix.properties.
 */
public class BaseConstans {
    public static final String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "game_main_activity_class_name";
    public static final String BASE_PUSH_START_TIME = "push_start_time";
    public static final String BASE_PUSH_END_TIME = "push_end_time";
    public static final String BASE_PUSH_TIME_INTERVAL = "push_time_interval";
}
