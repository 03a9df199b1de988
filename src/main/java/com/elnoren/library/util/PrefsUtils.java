/*
 * Reads and writes single strings in a named private SharedPreferences file.
 */
package com.elnoren.library.util;

import android.content.Context;

public class PrefsUtils {

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        // apply() writes to disk in the background, but getString on the same file sees the new
        // value at once.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
