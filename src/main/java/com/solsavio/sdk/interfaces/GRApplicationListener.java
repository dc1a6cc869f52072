package com.solsavio.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application hooks of a plugin, created by GrSDK from the SOLSAVIO_APPLICATION_PROXY setting.
 */
public interface GRApplicationListener {

    /**
     * Each method mirrors the Application callback of its name, without the Proxy prefix.
     */
    void onProxyAttachBaseContext(Context paramContext);

    void onProxyConfigurationChanged(Configuration paramConfiguration);

    void onProxyCreate();
}
