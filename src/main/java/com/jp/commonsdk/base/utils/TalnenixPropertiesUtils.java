/*
 * Loads talnenix.properties from the class path once, on the first getInstance call, and then
 * serves its values by key. An IOException during the read is logged, and the config stays empty.
 */
package com.jp.commonsdk.base.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's basic config, talnenix.properties on the class path, read once.
 */
public class TalnenixPropertiesUtils {
    private static TalnenixPropertiesUtils instance;
    private final Properties basicConfig = new Properties();

    private TalnenixPropertiesUtils() {
        try (InputStream in = TalnenixPropertiesUtils.class.getResourceAsStream("/talnenix.properties")) {
            basicConfig.load(in);
        } catch (IOException e) {
            LogUtils.e("TalnenixPropertiesUtils", "talnenix.properties: " + e);
        }
    }

    /**
     * It is synchronized so that two threads making the first call at once cannot build two
     * instances and read the file twice.
     */
    public static synchronized TalnenixPropertiesUtils getInstance() {
        if (instance == null) {
            instance = new TalnenixPropertiesUtils();
        }
        return instance;
    }

    public String getBasicConfigValue(String key) {
        // Gives null for a key that the file does not define.
        return basicConfig.getProperty(key);
    }
}
