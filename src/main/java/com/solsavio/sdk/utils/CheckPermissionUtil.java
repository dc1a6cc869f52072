package com.solsavio.sdk.utils;

import android.Manifest;

public class CheckPermissionUtil {

    /**
     * The runtime permissions the SDK asks for; the manifest declares them.
     */
    public static String[] getPermissions() {
        // A new array is made on each call, so a caller may change it freely.
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
