/*
 * Singleton that forwards each lifecycle event of the game's activity to the GRActivityCallback
 * registered on GrSDK. When none is registered it falls back to a do-nothing adapter, so a forward
 * never throws for lack of a callback. It also posts SDK behaviour records to the server without a
 * callback.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.service.BaseService;

/**
 * Hands the game's lifecycle to the activity callback set on GrSDK, and uploads behaviours.
 */
public class BaseConnectSDK {

    private static BaseConnectSDK instance;

    public static BaseConnectSDK getInstance() {
        if (instance == null) {
            instance = new BaseConnectSDK();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so a callback set later on GrSDK takes effect at
     * the next event; without one, a new adapter is built each time and the event is dropped.
     */
    private GRActivityCallback callback() {
        GRActivityCallback callback = GrSDK.getInstance().getActivityCallback();
        return callback != null ? callback : new GRActivityCallbackAdapter();
    }

    public void onCreate(Bundle savedInstanceState) {
        callback().onCreate(savedInstanceState);
    }

    public void onStart() {
        callback().onStart();
    }

    public void onPause() {
        callback().onPause();
    }

    public void onResume() {
        callback().onResume();
    }

    public void onNewIntent(Intent intent) {
        callback().onNewIntent(intent);
    }

    public void onStop() {
        callback().onStop();
    }

    public void onDestroy() {
        callback().onDestroy();
    }

    public void onRestart() {
        callback().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        callback().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        callback().onSaveInstanceState(outState);
    }

    /**
     * The activity argument is not passed on, because the callback method takes only the request
     * code, permissions and results.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Arguments keep the callback's order, unlike ActivityCallBack.grOnActivityResult, which adds
     * the activity last.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback().onActivityResult(requestCode, resultCode, data);
    }

    public void uploadSDKBehavior(GrSDKBehavior behaviorBean) {
        // No callback is given, so this caller never learns whether the upload succeeded.
        BaseService.post(0, "/sdk/behavior", JsonUtility.toParams(behaviorBean), null);
    }
}
