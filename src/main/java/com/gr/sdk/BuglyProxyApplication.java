/*
 * Implements the GrApplicationListener callbacks for the bugly plugin, and each of its three
 * callbacks only writes a log line with no other side effect.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.utils.LogUtil;

public class BuglyProxyApplication implements GRApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context paramContext) {
        LogUtil.i("plugin--bugly--onAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration paramConfiguration) {
        LogUtil.i("plugin--bugly--onConfigurationChanged");
    }

    @Override
    public void onProxyCreate() {
        LogUtil.i("plugin--bugly--onCreate");
    }

}
