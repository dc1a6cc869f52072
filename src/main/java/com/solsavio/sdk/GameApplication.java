/*
 * Passes the attach, create and configuration-change calls to GrAPI, each after the framework's
 * own method has run, so the application is already set up when GrAPI sees it.
 */
package com.solsavio.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application: hands its hooks to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Attach runs before onCreate, so this is GrAPI's earliest look at the base context.
        GrAPI.getInstance().grOnAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GrAPI.getInstance().grOnAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
    }
}
