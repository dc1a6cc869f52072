package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

import adstub.AdEvents;

/**
 * Stand-in for Toutiao's AppLog SDK (not served): records the calls; the device id is made at init.
 */
public class AppLog {

    private static String did = "";

    public static void init(Context context, String appId) {
        did = UUID.randomUUID().toString();
        AdEvents.add("applog", "init " + appId);
    }

    public static String getDid() {
        return did;
    }

    public static void onEventV3(String event, JSONObject params) {
        AdEvents.add("applog", event + " " + params);
    }

    public static void onResume(Context context) {
        AdEvents.add("applog", "resume");
    }

    public static void onPause(Context context) {
        AdEvents.add("applog", "pause");
    }
}
