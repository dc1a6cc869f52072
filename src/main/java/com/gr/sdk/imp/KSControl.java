/*
 * Kuaishou's ad control, a lazily created singleton. init starts KSAction with the application and
 * the SOLSAVIO_APPID param, and events go to KSAction.onEvent.
 */
package com.gr.sdk.imp;

import com.kuaishou.action.KSAction;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;

import org.json.JSONObject;

/**
 * Type 3: Kuaishou actions.
 */
public class KSControl extends AdControl {

    private static KSControl instance;

    public static KSControl getInstance() {
        if (instance == null) {
            instance = new KSControl();
        }
        return instance;
    }

    @Override
    public void init(GrSDKParams params) {
        KSAction.init(GrSDK.getInstance().getApplication(), params.getString("SOLSAVIO_APPID"));
    }

    @Override
    protected void event(String name, JSONObject params) {
        KSAction.onEvent(name, params);
    }

    @Override
    public void onResume() {
        // Page resume and pause go to KSAction with GrSDK's current context; these are the only
        // lifecycle calls this control forwards.
        KSAction.onPageResume(GrSDK.getInstance().getContext());
    }

    @Override
    public void onPause() {
        KSAction.onPagePause(GrSDK.getInstance().getContext());
    }
}
