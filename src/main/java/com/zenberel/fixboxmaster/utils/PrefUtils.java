package com.zenberel.fixboxmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenberel.fixboxmaster.AppData;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class PrefUtils {

    /**
     * Reads through the application context.
     *
     * @return the stored value, or null when the key is not set
     */
    public static String getString(String key) {
        return getString(AppData.getContext(), key);
    }

    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * Stores the value; a null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
