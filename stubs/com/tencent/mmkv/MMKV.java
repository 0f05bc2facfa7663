// Stand-in for com.tencent:mmkv, whose native library is built for Android and does not load in
// Robolectric's JVM. It keeps the values in SharedPreferences, so they outlive the instance.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static MMKV defaultInstance;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns nothing in this stub, unlike MMKV's initialize, which returns its root directory.
     */
    public static void initialize(Context context) {
        defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        if (defaultInstance == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        return defaultInstance;
    }

    public long decodeLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean encode(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }
}
