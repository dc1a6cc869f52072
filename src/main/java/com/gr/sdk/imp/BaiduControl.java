/*
 * Baidu's ad control, a lazily created singleton. init starts BaiduAction with the application and
 * the SOLSAVIO_APPID param, and events go to BaiduAction.logAction. Unlike the other controls
 * here, it also passes permission results on to BaiduAction.
 */
package com.gr.sdk.imp;

import com.baidu.mobads.action.BaiduAction;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;

import org.json.JSONObject;

/**
 * Type 4: Baidu actions.
 */
public class BaiduControl extends AdControl {

    private static BaiduControl instance;

    public static BaiduControl getInstance() {
        if (instance == null) {
            instance = new BaiduControl();
        }
        return instance;
    }

    @Override
    public void init(GrSDKParams params) {
        // The app id is read from the SDK params under the key SOLSAVIO_APPID, the same key every
        // control here uses.
        BaiduAction.init(GrSDK.getInstance().getApplication(), params.getString("SOLSAVIO_APPID"));
    }

    @Override
    protected void event(String name, JSONObject params) {
        BaiduAction.logAction(name, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
