/*
 * Process-wide singleton fed by both the application and the game. The application hooks store the
 * Application, reset the cached settings and proxy listeners, and pass each hook on to the
 * listeners; setGame stores the activity and the result callback. Settings are read lazily from
 * the manifest meta-data. onLoginResult sends the platform extension to the server for checking.
 * On failure it reports code 5; on success it stores the token, tells the channel SDK and the
 * game, and shows the float view.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.gamesdk.utils.GrBaseUtil;
import com.solsavio.mobile.sdk.base.BuildConfig;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.GRVerifyService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's state: the application, the game activity and its callback, the settings, and the
 * application listeners named by SOLSAVIO_APPLICATION_PROXY.
 */
public class GrSDK {

    private static GrSDK instance;
    private Application application;
    /**
     * Set only through setGame, so null until the game's init has run.
     */
    private Activity context;
    /**
     * May be null; each use checks before calling it.
     */
    private GrSDKCallBack callBack;
    private GRActivityCallback activityCallback;
    private GrSDKParams sdkParams;
    private List<GRApplicationListener> listeners;

    public static GrSDK getInstance() {
        if (instance == null) {
            instance = new GrSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    void setGame(Activity activity, GrSDKCallBack callBack) {
        this.context = activity;
        this.callBack = callBack;
    }

    public GrSDKParams getSDKParams() {
        if (sdkParams == null) {
            // If this runs before the application is set, the settings are built from an empty
            // bundle and stay cached, so every key reads as empty or 0 until
            // onAppAttachBaseContext clears the cache.
            sdkParams = new GrSDKParams(application == null ? null : Util.getMetaData(application));
        }
        return sdkParams;
    }

    public GRActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(GRActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void onResult(int code, String msg) {
        LogUtil.i("onResult " + code + " : " + msg);
        // Results reported before setGame are only logged.
        if (callBack != null) callBack.onResult(code, msg);
    }

    /**
     * Checks the platform login with the server's token request; the game gets its login result,
     * or 5 when the check fails.
     */
    public void onLoginResult(String extension, Activity activity) {
        // Request id 0; both outcomes go into onAuthResult, so success and failure share one path.
        GRVerifyService.getInstance().auth(activity, 0, extension, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                onAuthResult(GRVerifyService.getInstance().parseAuthResult((String) response));
            }

            @Override
            public void onFailure(int what, String response) {
                // This constructor leaves isSuc false, so onAuthResult takes the failure branch
                // and code 5 carries this response text.
                onAuthResult(new GrTokenBean(response));
            }
        });
    }

    private void onAuthResult(GrTokenBean token) {
        // Only the failure path hides the progress dialog here.
        if (!token.isSuc()) {
            DialogHelper.hideProgressDialog();
            onResult(5, "login failed " + token.getMsg());
            return;
        }
        // Stored before the game is told, so isLogin is already true inside the game's
        // onLoginResult.
        UserApi.getInstance().setToken(token);
        SolsavioSDK.getInstance().onTokenSuccess(token);
        if (callBack != null) callBack.onLoginResult(token);
        // The float view appears even when no game callback is set.
        GrBaseUtil.newInstance().showFloatView();
    }

    public void onLogout() {
        // Cleared first, so the game's onLogout already sees isLogin false.
        UserApi.getInstance().setToken(null);
        if (callBack != null) callBack.onLogout();
    }

    public boolean isH5AutoLogin() {
        // Any value other than 1, including a missing key, means off.
        return getSDKParams().getInt("SOLSAVIO_H5_AUTO_LOGIN") == 1;
    }

    public int getGrRedPacket() {
        return getSDKParams().getInt("SOLSAVIO_RED_PACKET");
    }

    public int getGrRedPacketGuide() {
        return getSDKParams().getInt("SOLSAVIO_RED_PACKET_GUIDE");
    }

    public String getDomain() {
        return getSDKParams().getString("SOLSAVIO_DOMAIN");
    }

    public int getSDKVersionCode() {
        // Build-time constant of the base module, not read from the manifest.
        return BuildConfig.VERSION_CODE;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        // Both caches depend on application; without this reset, values built while it was null or
        // different would persist.
        sdkParams = null;
        listeners = null;
        // Listeners are created here, so the attach hook is the first one they receive.
        for (GRApplicationListener listener : listeners()) listener.onProxyAttachBaseContext(base);
    }

    public void onAppCreate(Application app) {
        application = app;
        // Reuses the listeners built at attach time; if attach never ran, they are built now from
        // this application.
        for (GRApplicationListener listener : listeners()) listener.onProxyCreate();
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (GRApplicationListener listener : listeners()) listener.onProxyConfigurationChanged(newConfig);
    }

    // Created once from the comma-separated class names of the setting.
    private List<GRApplicationListener> listeners() {
        if (listeners == null) {
            listeners = new ArrayList<>();
            // Names are split on commas and trimmed, so "a.B, c.D" yields two listeners, and blank
            // entries are skipped.
            for (String name : Util.getStringFromMateData(application, "SOLSAVIO_APPLICATION_PROXY").split(",")) {
                try {
                    // Each class needs a public no-argument constructor and must implement
                    // GRApplicationListener. Otherwise the exception is logged, that name is
                    // skipped and the rest still load.
                    if (!name.trim().isEmpty()) listeners.add((GRApplicationListener) Class.forName(name.trim()).newInstance());
                } catch (Exception e) {
                    LogUtil.e("application listener " + name + " : " + e);
                }
            }
        }
        return listeners;
    }
}
