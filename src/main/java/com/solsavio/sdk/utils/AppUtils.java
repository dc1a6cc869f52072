package com.solsavio.sdk.utils;

import android.content.Context;

public class AppUtils {

    /**
     * The game's versionName; empty when it can't be read.
     */
    public static String getSolsavioGameVersion(Context context) {
        try {
            // versionName may itself be null when the manifest sets none; only a failure gives an
            // empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
