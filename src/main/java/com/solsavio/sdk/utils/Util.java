package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.plugin.SolsavioMSAID;

import java.util.UUID;

public class Util {

    private static long lastClickTime;

    /**
     * True for a second call within 500 ms of the last accepted one.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Worked example: after a call accepted at 1000, a call at 1300 is a double click and 1000
        // stays the mark, while a call at 1600 is accepted. If the clock went back, the gap is
        // negative and the call is accepted.
        if (time - lastClickTime >= 0 && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The float button's stored position, "x|y" in pixels, as percent of the screen; 0 and 30
     * (left, near the top) when none is stored.
     */
    public static int[] getFloatPosition(Context context) {
        String value = SPUtil.getStringValue("solsavio_float_location");
        if (TextUtils.isEmpty(value)) {
            return new int[]{0, 30};
        }
        // Split on a literal |, since a bare | means alternation in a regex.
        String[] xy = value.split("\\|");
        // Multiplied before dividing to keep precision: "540|300" on a 1080 by 1920 screen gives
        // 50 and 15, rounded down.
        return new int[]{Integer.parseInt(xy[0]) * 100 / ScreenUtils.getScreenWidth(context),
                Integer.parseInt(xy[1]) * 100 / ScreenUtils.getScreenHeight(context)};
    }

    /**
     * This install's device id, made once and kept.
     */
    public static String getDeviceParams() {
        String uuid = SPUtil.getStringValue("solsavio_uuid");
        if (TextUtils.isEmpty(uuid)) {
            // Made once and kept; clearing the app's data makes a new id.
            uuid = UUID.randomUUID().toString();
            SPUtil.share("solsavio_uuid", uuid);
        }
        return uuid;
    }

    public static String getMSADeviceParams() {
        return SolsavioMSAID.getInstance().getOAID();
    }

    /**
     * The manifest's meta-data; null when it can't be read.
     */
    public static Bundle getMetaData(Context context) {
        try {
            // metaData is null when the manifest has no meta-data.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A manifest meta-data value as text; empty when it is missing.
     */
    public static String getStringFromMateData(Context context, String key) {
        return new GrSDKParams(getMetaData(context)).getString(key);
    }
}
