/*
 * Lazily created singleton whose initSDK passes the GrSDK application to OneKeyAuth.init and logs
 * whether sign-in is available; GrSDK must already hold the application when it is called.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.LogUtil;

import onekey.OneKeyAuth;

/**
 * One-key sign-in through the carrier (the stand-in OneKeyAuth here).
 */
public class SolsavioFastAuth {

    private static SolsavioFastAuth instance;

    public static SolsavioFastAuth getInstance() {
        if (instance == null) {
            instance = new SolsavioFastAuth();
        }
        return instance;
    }

    public void initSDK() {
        boolean available = OneKeyAuth.init(GrSDK.getInstance().getApplication());
        LogUtil.i("fast auth available : " + available);
    }
}
