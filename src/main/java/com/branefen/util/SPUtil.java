/*
 * Stores an int or boolean under a key in the default SharedPreferences; apply() writes to disk
 * asynchronously and reports no failure.
 */
package com.branefen.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SPUtil {
    public static void putValue(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
