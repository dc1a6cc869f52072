/*
 * UC's ad control, a lazily created singleton. init starts UCAction with the application and the
 * SOLSAVIO_APPID param, and every event goes to UCAction.track; lifecycle hooks stay empty.
 */
package com.gr.sdk.imp;

import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.uc.action.UCAction;

import org.json.JSONObject;

/**
 * Type 5: UC actions.
 */
public class UCControl extends AdControl {

    private static UCControl instance;

    public static UCControl getInstance() {
        if (instance == null) {
            instance = new UCControl();
        }
        return instance;
    }

    @Override
    public void init(GrSDKParams params) {
        UCAction.init(GrSDK.getInstance().getApplication(), params.getString("SOLSAVIO_APPID"));
    }

    @Override
    protected void event(String name, JSONObject params) {
        UCAction.track(name, params);
    }
}
