/*
 * Toutiao's ad control, a lazily created singleton over AppLog. init starts AppLog with the
 * application and the SOLSAVIO_APPID param, and events go to AppLog.onEventV3 with their JSON
 * params.
 */
package com.gr.sdk.imp;

import com.bytedance.applog.AppLog;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;

import org.json.JSONObject;

/**
 * Type 1: Toutiao's AppLog.
 */
public class ToutiaoControl extends AdControl {

    private static ToutiaoControl instance;

    public static ToutiaoControl getInstance() {
        if (instance == null) {
            instance = new ToutiaoControl();
        }
        return instance;
    }

    @Override
    public void init(GrSDKParams params) {
        AppLog.init(GrSDK.getInstance().getApplication(), params.getString("SOLSAVIO_APPID"));
    }

    @Override
    protected void event(String name, JSONObject params) {
        AppLog.onEventV3(name, params);
    }

    @Override
    public void onResume() {
        // Resume and pause are forwarded with GrSDK's current context; destroy and permission
        // results keep the base's empty versions.
        AppLog.onResume(GrSDK.getInstance().getContext());
    }

    @Override
    public void onPause() {
        AppLog.onPause(GrSDK.getInstance().getContext());
    }
}
