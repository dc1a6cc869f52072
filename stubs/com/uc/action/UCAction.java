package com.uc.action;

import android.content.Context;

import org.json.JSONObject;

import adstub.AdEvents;

/**
 * Stand-in for the UC action SDK (not served): records the calls.
 */
public class UCAction {

    public static void init(Context context, String appId) {
        AdEvents.add("uc", "init " + appId);
    }

    public static void track(String event, JSONObject params) {
        AdEvents.add("uc", event + " " + params);
    }
}
