/*
 * Logs under one tag; info and debug lines are dropped until isDebug(true) is called, because the
 * flag starts false.
 */
package com.solsavio.sdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "solsavio";
    private static boolean debug = false;

    /**
     * Info and debug calls made before this switch are not logged.
     */
    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    // Errors are always logged.
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
