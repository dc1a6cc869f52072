/*
 * Maps the Control callbacks onto named events: register, pay and addCart each build a small
 * JSONObject with json() and hand it to the abstract event(), which each subclass sends to its own
 * ad SDK. Lifecycle and permission hooks do nothing here, so a subclass overrides only what its
 * SDK needs. register(int) files the instance in ControlContext.
 */
package com.gr.sdk.imp;

import com.gr.sdk.ControlContext;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;
import com.solsavio.sdk.bean.GrPayParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the ad controls: registers under its type and sends each event to its ad SDK.
 */
public abstract class AdControl implements Control {

    /**
     * Distinct from register(String): this overload files the control under its type number
     * instead of reporting a user.
     */
    public void register(int type) {
        ControlContext.addControl(type, this);
    }

    protected abstract void event(String name, JSONObject params);

    @Override
    public void register(String uid) {
        event("register", json("uid", uid));
    }

    @Override
    public void pay(ReportBean bean) {
        JSONObject params = json("order_id", bean.getOrder_id());
        try {
            // A JSONException here is only printed, so the purchase event still goes out, just
            // without pay_amount.
            params.put("pay_amount", bean.getPay_amount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        event("purchase", params);
    }

    @Override
    public void addCart(GrPayParams params) {
        event("add_to_cart", json("price", params.getPrice()));
    }

    @Override
    public void submitMediaData(String event, JSONObject params) {
        event(event, params);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returns a one-key object; if put throws, the exception is printed and an empty object is
     * returned instead.
     */
    protected static JSONObject json(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
