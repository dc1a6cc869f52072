/*
 * GDT's ad control, a lazily created singleton. init starts GDTAction with the application and the
 * SOLSAVIO_APPID param, and every event goes to GDTAction.logAction; lifecycle hooks keep the
 * base's empty versions.
 */
package com.gr.sdk.imp;

import com.qq.gdt.action.GDTAction;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;

import org.json.JSONObject;

/**
 * Type 2: GDT actions.
 */
public class GDTControl extends AdControl {

    private static GDTControl instance;

    public static GDTControl getInstance() {
        if (instance == null) {
            instance = new GDTControl();
        }
        return instance;
    }

    @Override
    public void init(GrSDKParams params) {
        GDTAction.init(GrSDK.getInstance().getApplication(), params.getString("SOLSAVIO_APPID"));
    }

    @Override
    protected void event(String name, JSONObject params) {
        GDTAction.logAction(name, params);
    }
}
