/*
 * Receives a permission request's outcome: the request code, the granted or denied names, and a
 * don't-ask-again flag.
 */
package com.solsavio.sdk.permission;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(int requestCode, List<String> permissions, boolean doNotAskAgain);

    void onDenied(int requestCode, List<String> permissions, boolean doNotAskAgain);
}
