package com.vivo.action;

import android.content.Context;

import org.json.JSONObject;

import adstub.AdEvents;

/**
 * Stand-in for the vivo action SDK (not served): records the calls.
 */
public class VivoAction {

    public static void init(Context context, String appId) {
        AdEvents.add("vivo", "init " + appId);
    }

    public static void report(String event, JSONObject params) {
        AdEvents.add("vivo", event + " " + params);
    }
}
