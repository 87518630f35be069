/*
 * Reads and writes single string values in the app's default SharedPreferences, so both methods
 * see the same store.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 本地偏好设置
 */
public class PreferUtil {

    public static String getPrefString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() writes to disk in the background, but later reads in the same process see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
