/*
 * vivo's ad control, a lazily created singleton. init starts VivoAction with the application and
 * the SOLSAVIO_APPID param, and every event goes to VivoAction.report; lifecycle hooks stay empty.
 */
package com.gr.sdk.imp;

import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.vivo.action.VivoAction;

import org.json.JSONObject;

/**
 * Type 7: vivo actions.
 */
public class VivoControl extends AdControl {

    private static VivoControl instance;

    public static VivoControl getInstance() {
        if (instance == null) {
            instance = new VivoControl();
        }
        return instance;
    }

    @Override
    public void init(GrSDKParams params) {
        VivoAction.init(GrSDK.getInstance().getApplication(), params.getString("SOLSAVIO_APPID"));
    }

    @Override
    protected void event(String name, JSONObject params) {
        VivoAction.report(name, params);
    }
}
