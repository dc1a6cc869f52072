/*
 * Runs a runtime permission request built by chained calls that only store the code and the
 * permissions, so request must come last. request drops what is already granted and answers at
 * once when nothing is left. Otherwise it adds a RequestFragment with no view, holding the code,
 * the missing permissions and the callback. The fragment asks in onCreate, splits the answer into
 * granted and denied, removes itself and calls back once.
 */
package com.solsavio.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: GrPermissions.with(activity).requestCode(c).permission(p...).request(cb).
 */
public class GrPermissions {

    private final Activity activity;
    private int requestCode;
    /**
     * Empty until permission is called, so a bare request reports onGranted with an empty list.
     */
    private String[] permissions = new String[0];

    private GrPermissions(Activity activity) {
        this.activity = activity;
    }

    public static GrPermissions with(Activity activity) {
        return new GrPermissions(activity);
    }

    public GrPermissions requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GrPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks only for those not granted yet; with none left, reports the grant at once.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            // Lists every permission asked for, and doNotAskAgain is false because no dialog was
            // shown.
            callback.onGranted(requestCode, Arrays.asList(permissions), false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requestCode = requestCode;
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss still adds the fragment after the activity has saved its state;
        // the fragment's onCreate then starts the system dialog.
        activity.getFragmentManager().beginTransaction().add(fragment, "GrPermissions").commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that asks and gets the answer, so the activity needn't forward it.
     */
    public static class RequestFragment extends Fragment {
        int requestCode;
        String[] missing;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreated through its no-arg constructor has null fields, so
            // it does not ask again.
            if (missing != null) requestPermissions(missing, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // grantResults[i] answers permissions[i]: for [A, B] with [GRANTED, DENIED], A goes to
            // granted and B to denied.
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            // An interrupted request answers with no permissions: all are denied.
            if (permissions.length == 0) denied.addAll(Arrays.asList(missing));
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(code, granted, false);
            } else {
                // doNotAskAgain is judged from the first denied permission only; after a denial, a
                // missing rationale means the user chose not to be asked again.
                callback.onDenied(code, denied, !shouldShowRequestPermissionRationale(denied.get(0)));
            }
        }
    }
}
