/*
 * Keeps the shown progress dialog in a static field, so a new one replaces it and hide can reach
 * it from anywhere.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time.
 */
public class DialogHelper {

    private static ProgressDialog dialog;

    public static void showProgressDialog(Activity activity, String msg) {
        hideProgressDialog();
        // A null or finishing activity leaves no dialog shown at all.
        if (activity == null || activity.isFinishing()) return;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
