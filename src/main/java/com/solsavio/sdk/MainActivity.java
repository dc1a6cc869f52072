/*
 * A sample host activity. onCreate first gives GrAPI the saved state, then starts the SDK with a
 * callback that logs each result and asks for login when init reports code 1. Each lifecycle
 * method calls its super first and then the GrAPI method of the same name. The back key goes to
 * GrAPI's exit flow, so the SDK's dialog decides whether to leave.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDKCallBack;

/**
 * The game: starts the SDK, logs in once it is ready and hands every lifecycle call to GrAPI.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // grOnCreate comes before grInitSDK, so GrAPI has the saved state before init starts.
        GrAPI.getInstance().grOnCreate(savedInstanceState);
        GrAPI.getInstance().grInitSDK(this, new GrSDKCallBack() {
            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "onResult " + code + " " + msg);
                // Only code 1 leads to login; any other code is just logged, and nothing here
                // retries init.
                if (code == 1) GrAPI.getInstance().grLogin(MainActivity.this);
            }

            @Override
            public void onLoginResult(GrTokenBean token) {
                Log.i(TAG, "onLoginResult " + token.getUsername());
            }

            @Override
            public void onLogout() {
                Log.i(TAG, "onLogout");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GrAPI.getInstance().grOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GrAPI.getInstance().grOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GrAPI.getInstance().grOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GrAPI.getInstance().grOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GrAPI.getInstance().grOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GrAPI.getInstance().grOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes this activity as well; only this call and the permission result hand GrAPI the
        // activity.
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GrAPI.getInstance().grOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GrAPI.getInstance().grOnSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity by itself; it
        // only opens GrAPI's exit flow.
        GrAPI.getInstance().grExit(this);
    }
}
