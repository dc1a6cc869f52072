/*
 * Lists the application and activity lifecycle hooks as gr-prefixed methods. Three of them take
 * the Application; the others match BaseConnectSDK's forwards in name and arguments, except that
 * grOnActivityResult adds an activity.
 */
package com.solsavio.sdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The application and activity hooks the game hands to the SDK.
 */
public interface ActivityCallBack {

    void grOnAppCreate(Application app);

    void grOnAppAttachBaseContext(Application app, Context base);

    void grOnAppConfigurationChanged(Application app, Configuration newConfig);

    void grOnCreate(Bundle savedInstanceState);

    void grOnStart();

    void grOnPause();

    void grOnResume();

    void grOnNewIntent(Intent intent);

    void grOnStop();

    void grOnDestroy();

    void grOnRestart();

    void grOnConfigurationChanged(Configuration newConfig);

    void grOnSaveInstanceState(Bundle outState);

    /**
     * Here the activity comes first, before the request code.
     */
    void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Unlike grOnRequestPermissionsResult, the activity comes last, after the intent.
     */
    void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
}
