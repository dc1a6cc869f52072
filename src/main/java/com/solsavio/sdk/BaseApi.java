/*
 * Forwards the host game's lifecycle callbacks into the SDK: application events go to GrSDK, while
 * activity events and behaviour uploads go to BaseConnectSDK. getInstance lazily creates one
 * shared BaseApi, and GrAPI extends the class with game-facing calls. checkSDKPermissions asks for
 * CheckPermissionUtil's permission list through GrPermissions and relays the outcome to a
 * GrSDKCallBack.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.interfaces.ActivityCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.util.List;

/**
 * 文档描述: 平台接口
 */
public class BaseApi implements ActivityCallBack {

    /**
     * Created on the first getInstance call. GrAPI keeps its own static instance, so the two
     * getInstance methods return different objects.
     */
    private static BaseApi instance;

    public static BaseApi getInstance() {
        if (instance == null) {
            instance = new BaseApi();
        }
        return instance;
    }


	@Override
	public void grOnAppCreate(Application app) {
		GrSDK.getInstance().onAppCreate(app);
	}

	@Override
	public void grOnAppAttachBaseContext(Application app, Context base) {
		GrSDK.getInstance().onAppAttachBaseContext(app, base);
	}

	@Override
	public void grOnAppConfigurationChanged(Application app, Configuration newConfig) {
		GrSDK.getInstance().onAppConfigurationChanged(app, newConfig);
	}

	@Override
	public void grOnCreate(Bundle savedInstanceState) {
		BaseConnectSDK.getInstance().onCreate(savedInstanceState);
	}


	@Override
	public void grOnStart() {
		BaseConnectSDK.getInstance().onStart();
	}

	@Override
	public void grOnPause() {
		BaseConnectSDK.getInstance().onPause();
	}

	@Override
	public void grOnResume() {
		BaseConnectSDK.getInstance().onResume();
	}

	@Override
	public void grOnNewIntent(Intent intent) {
		BaseConnectSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void grOnStop() {
		BaseConnectSDK.getInstance().onStop();
	}

	@Override
	public void grOnDestroy() {
		BaseConnectSDK.getInstance().onDestroy();
	}

	@Override
	public void grOnRestart() {
		BaseConnectSDK.getInstance().onRestart();
	}

	@Override
	public void grOnConfigurationChanged(Configuration newConfig) {
		BaseConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void grOnSaveInstanceState(Bundle outState) {
		BaseConnectSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		BaseConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	/**
	 * The activity argument is not passed on; only the codes and the intent reach BaseConnectSDK.
	 */
	@Override
	public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		BaseConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传SDK行为信息
	 */
	public void uploadSDKBehavior(GrSDKBehavior behaviorBean){
		BaseConnectSDK.getInstance().uploadSDKBehavior(behaviorBean);
	}

	/**
	 * 上传SDK行为信息
	 */
	public void uploadSDKBehavior(int actionId){
		// Wraps the action id in a new GrSDKBehavior and uploads it through the same path as the
		// bean overload.
		GrSDKBehavior behaviorBean = new GrSDKBehavior().sdkActionId(actionId);
		BaseConnectSDK.getInstance().uploadSDKBehavior(behaviorBean);
	}


	//检查权限
	public void checkSDKPermissions(final Activity activity,final GrSDKCallBack callback){
		LogUtil.i("enter permissions");
		// Below Android M nothing is requested and the callback is never called, so callers on
		// those versions get no answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request code 10027 is also used by GrAPI.grCheckSDKPermissions, so results from
			// either path arrive with the same code.
			GrPermissions.with(activity)
					.requestCode(10027)
					.permission(CheckPermissionUtil.getPermissions())
					.request(new OnPermissionCallback() {
						@Override
						public void onGranted(int requestCode, List<String> permissions, boolean doNotAskAgain) {
							// On a grant the callback receives onGranted and then
							// onPermissionsResult with -270; a denial produces only onDenied.
							callback.onGranted(requestCode, permissions, doNotAskAgain);
							callback.onPermissionsResult(-270);
						}

						@Override
						public void onDenied(int requestCode, List<String> permissions, boolean doNotAskAgain) {
							callback.onDenied(requestCode, permissions, doNotAskAgain);
						}
					});

		}
	}

	public void grPrintVersion(){
		Log.i("solsavio", "solsavio sdk version 2.4.6");
	}
	/**
	 * Returns the same hard-coded text that grPrintVersion logs, so both must be changed together.
	 */
	public String getVersion(){
		return "2.4.6";
	}
}
