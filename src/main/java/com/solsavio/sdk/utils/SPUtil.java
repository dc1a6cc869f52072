/*
 * Reads and writes the SDK's private preferences file by key, fetching the file from the GrSDK
 * application on each call.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.sdk.common.GrSDK;

/**
 * The SDK's flags and values, kept in the application's shared preferences.
 */
public class SPUtil {

    private static SharedPreferences sp() {
        return GrSDK.getInstance().getApplication().getSharedPreferences("solsavio_sdk", Context.MODE_PRIVATE);
    }

    public static void share(String key, Object value) {
        if (value instanceof Boolean) {
            sp().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // Any value that is not a Boolean, numbers included, is stored as text and must be
            // read back with getStringValue; null becomes "null".
            sp().edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static boolean getBoolValue(String key) {
        // A missing key reads as false here and as empty text in getStringValue.
        return sp().getBoolean(key, false);
    }

    public static String getStringValue(String key) {
        return sp().getString(key, "");
    }
}
