/*
 * Defines a channel SDK's life cycle: each public sdk* entry forwards to an abstract hook that a
 * subclass implements, and the shared state field records progress. initSDK must come first,
 * because it hands the params to getParams before init runs. onTokenSuccess lets the subclass
 * handle the whole token through loginAuthResult, then passes only its message on to
 * getTokenSuccess.
 */
package com.gr.sdk;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;

import org.json.JSONObject;

/**
 * Base of a channel SDK: its state, the hooks it implements and the entries GrConnectSDK calls.
 */
public abstract class BaseSDK {

    public enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogined
    }

    /**
     * Starts at StateDefault. In this class only initSDK changes it, to StateIniting, so moving on
     * to StateInited or StateLogined is left to subclasses.
     */
    protected SDKState state = SDKState.StateDefault;

    protected abstract void getParams(GrSDKParams params);

    protected abstract void init();

    protected abstract void getTokenSuccess(String errMsg);

    protected abstract void login();

    protected abstract void pay(GrPayParams grPayParams);

    protected abstract void logout();

    protected abstract void exit();

    protected abstract void submitExtraData(GrUserExtraData grUserExtraData);

    protected abstract void submitMediaData(String eventName, JSONObject params);

    public abstract void loginAuthResult(GrTokenBean grTokenBean);

    // Initing until init reports its result.
    public void initSDK(GrSDKParams params) {
        getParams(params);
        // Set before init() runs, so isIniting is already true while init executes and stays true
        // until something else changes the state.
        state = SDKState.StateIniting;
        init();
    }

    public boolean isIniting() {
        return state == SDKState.StateIniting;
    }

    public void sdkLogin() {
        login();
    }

    public void sdkPay(GrPayParams grPayParams) {
        pay(grPayParams);
    }

    public void sdkLogout() {
        logout();
    }

    public void sdkExit() {
        exit();
    }

    public void sdkSubmitExtraData(GrUserExtraData grUserExtraData) {
        submitExtraData(grUserExtraData);
    }

    public void sdkSubmitMediaData(String eventName, JSONObject params) {
        submitMediaData(eventName, params);
    }

    public void onTokenSuccess(GrTokenBean grTokenBean) {
        loginAuthResult(grTokenBean);
        // The order is fixed here: the full token is handled first, and only then is its message
        // passed to the hook whose parameter is named errMsg.
        getTokenSuccess(grTokenBean.getMsg());
    }
}
