package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import adstub.AdEvents;

/**
 * Stand-in for the GDT action SDK (not served): records the calls.
 */
public class GDTAction {

    public static void init(Context context, String appId) {
        AdEvents.add("gdt", "init " + appId);
    }

    public static void logAction(String action) {
        AdEvents.add("gdt", action);
    }

    public static void logAction(String action, JSONObject params) {
        AdEvents.add("gdt", action + " " + params);
    }
}
