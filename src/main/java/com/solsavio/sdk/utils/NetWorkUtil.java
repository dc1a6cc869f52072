/*
 * Reports whether the active network is connected, using the connectivity service of the GrSDK
 * application.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsavio.sdk.common.GrSDK;

public class NetWorkUtil {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) GrSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as offline.
        return info != null && info.isConnected();
    }
}
