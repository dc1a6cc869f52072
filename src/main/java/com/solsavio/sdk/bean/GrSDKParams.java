package com.solsavio.sdk.bean;

import android.os.Bundle;

/**
 * The SDK's settings, from the manifest's meta-data.
 */
public class GrSDKParams {

    private final Bundle data;

    public GrSDKParams(Bundle data) {
        // A null bundle becomes empty, so every key then reads as missing.
        this.data = data == null ? new Bundle() : data;
    }

    // 0 when missing or not a number.
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        Object value = data.get(key);
        // Non-text meta-data such as a number comes back as its text, e.g. 1001 as "1001".
        return value == null ? "" : String.valueOf(value);
    }
}
