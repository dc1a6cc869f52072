/*
 * Shows short toasts from any thread. Each overload ends in the activity one, which falls back to
 * the GrSDK application context and runs the toast on the main thread.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solsavio.sdk.common.GrSDK;

public class ToastUtils {

    public static void toastShow(int resId) {
        // resId must name a string resource of the application.
        toastShow(GrSDK.getInstance().getApplication().getString(resId));
    }

    public static void toastShow(String msg) {
        toastShow(null, msg);
    }

    public static void toastShow(Activity activity, final String msg) {
        final Context context = activity != null ? activity : GrSDK.getInstance().getApplication();
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
