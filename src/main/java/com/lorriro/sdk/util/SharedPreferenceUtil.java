/*
 * Holds one static SharedPreferences, opened from the application context under the name
 * IFGameSDK, and passes string reads and writes to it.
 */
package com.lorriro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. init must run before any get or put; IFGameSDKApi.onCreate calls it
 * first.
 */
public class SharedPreferenceUtil {
    static final String PREFS_NAME = "IFGameSDK";

    /**
     * This is null until init runs, so getString and putString throw NullPointerException before
     * that.
     */
    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right afterwards already sees
        // the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
