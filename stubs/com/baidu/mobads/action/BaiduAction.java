/*
 * Each call here only adds a baidu entry to AdEvents and logs it; nothing is sent.
 */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import adstub.AdEvents;

/**
 * Stand-in for the Baidu action SDK (not served): records the calls.
 */
public class BaiduAction {

    public static void init(Context context, String appId) {
        AdEvents.add("baidu", "init " + appId);
    }

    public static void setPrivacyStatus(int status) {
        AdEvents.add("baidu", "privacy " + status);
    }

    public static void logAction(String action, JSONObject params) {
        AdEvents.add("baidu", action + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AdEvents.add("baidu", "permissions " + requestCode);
    }
}
