/*
 * Each call only becomes a ks entry in AdEvents; nothing is reported.
 */
package com.kuaishou.action;

import android.content.Context;

import org.json.JSONObject;

import adstub.AdEvents;

/**
 * Stand-in for the Kuaishou action SDK (not served): records the calls.
 */
public class KSAction {

    public static void init(Context context, String appId) {
        AdEvents.add("ks", "init " + appId);
    }

    public static void onEvent(String event, JSONObject params) {
        AdEvents.add("ks", event + " " + params);
    }

    public static void onPageResume(Context context) {
        AdEvents.add("ks", "resume");
    }

    public static void onPagePause(Context context) {
        AdEvents.add("ks", "pause");
    }
}
