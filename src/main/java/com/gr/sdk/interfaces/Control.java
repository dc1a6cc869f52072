package com.gr.sdk.interfaces;

import com.gr.sdk.bean.ReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;

import org.json.JSONObject;

/**
 * A channel's ad attribution: the SDK's events passed on to its ad SDK.
 */
public interface Control {

    void init(GrSDKParams params);

    void register(String uid);

    void pay(ReportBean bean);

    void addCart(GrPayParams params);

    void submitMediaData(String event, JSONObject params);

    /**
     * The lifecycle calls are forwarded here from the game. Implementers may leave them empty.
     */
    void onResume();

    void onPause();

    /**
     * Spelled onDestory. An implementation must use this exact name to override it.
     */
    void onDestory();

    /**
     * Same arguments as Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
