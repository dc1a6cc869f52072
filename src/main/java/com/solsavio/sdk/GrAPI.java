/*
 * Gives the game a facade over GrConnectSDK for init, login, pay, logout, exit, data submission
 * and the account and customer dialogs. Login, pay, logout, exit and both dialogs are posted to
 * the main thread through HandlerUtil; all of these except logout and exit refuse to run while
 * GrConnectSDK is still initialising. Payment is gated by the static GETORDER_STATU so that only
 * one order request runs at a time, and login first passes through GrCheckUpdate. The lifecycle
 * overrides post a float-hint message to both floating-button touch handlers before delegating to
 * BaseApi.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.KfBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatViewOnTouch;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：提供给游戏调用的公共接口类
 */
public class GrAPI extends BaseApi {

	/**
	 * grPay only ever sets this to GETORDER_BEGIN. Any other value, including the initial 0, lets
	 * a logged-in player start a payment.
	 */
	public static int GETORDER_STATU;

	public static final int GETORDER_BEGIN = 3;
	public static final int GETORDER_END = 4;

	/**
	 * Separate from BaseApi's instance; the private constructor leaves getInstance as the only way
	 * to get a GrAPI.
	 */
	private static GrAPI instance;


	private GrAPI() {

	}

	public static GrAPI getInstance() {
		if (instance == null) {
			instance = new GrAPI();
		}
		return instance;
	}

	// 游戏初始化接口
	public void grInitSDK(final Activity activity, GrSDKCallBack grInitCallBack) {
		Log.d("xyy", "grInitSDK");
		LogUtil.isDebug(true);
		// These steps run before the null check, so they happen even when init then fails. The
		// privacy-agreed flag is stored as true on every call.
		SolsavioFastAuth.getInstance().initSDK();


		SPUtil.share("is_agreed_privacy" , true);
		SolsavioMSAID.getInstance().getOAID();

			// A null activity reports code 2 through GrSDK.onResult and returns before
			// GrConnectSDK is initialised.
			if (activity == null) {
				GrSDK.getInstance().onResult(2, "init fail, activity == null");
				return;
			}
			LogUtil.i("enter init sdk");
			GrConnectSDK.getInstance().initSDK(activity, grInitCallBack);

	}



	//检查权限
	public void grCheckSDKPermissions(Activity activity,final GrSDKCallBack callback){
		// Follows the same flow and request code as BaseApi.checkSDKPermissions; below Android M
		// the callback is never invoked.
		LogUtil.i("enter permissions");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			GrPermissions.with(activity)
					.requestCode(10027)
					.permission(CheckPermissionUtil.getPermissions())
					.request(new OnPermissionCallback() {
						@Override
						public void onGranted(int requestCode, List<String> permissions, boolean doNotAskAgain) {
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


	// 支付接口
	public void grPay(final Activity activity, GrPayParams payParams) {
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("xyy", "grPay");
				// The checks run in this order: initialising, fast double click, order already
				// running, not logged in. Each one shows a toast except the double-click check,
				// which returns silently.
				if (GrConnectSDK.getInstance().isIniting()) {
					ToastUtils.toastShow(activity, "正在初始化，请稍后...");
					return;
				}
				if (Util.isFastDoubleClick())
					return;


				if (GrAPI.GETORDER_STATU != GrAPI.GETORDER_BEGIN) {
					if (!UserApi.getInstance().isLogin()) {
						//提示玩家完成登录
						ToastUtils.toastShow(activity, GrRUtil.string("gr_no_login"));
						return;
					}
				} else {

					ToastUtils.toastShow(activity, GrRUtil.string("gr_ordering_please_do_not_repeat"));
					return;
				}


				// The order flag is set just before the request is handed on, so a second grPay in
				// the meantime is rejected with the ordering toast.
				GrAPI.GETORDER_STATU = GrAPI.GETORDER_BEGIN;
				GrConnectSDK.getInstance().sdkPay(activity, payParams);
			}
		});
	}




	// 登录接口
	public void grLogin(final Activity activity) {
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("xyy", "grLogin");
				if (GrConnectSDK.getInstance().isIniting()) {
					ToastUtils.toastShow(activity, "正在初始化，请稍后...");
					return;
				}
				if (Util.isFastDoubleClick())
					return;

					// Without a network connection, login stops with a toast before the update
					// check runs.
					if (!NetWorkUtil.isConnected()) {
						ToastUtils.toastShow(activity, activity.getString(GrR.string.gr_network_error));
						return;
					}

					GrCheckUpdate.getInstance().checkUpdate(activity, null, new ApiCallBack<String>() {
						@Override
						public void onFinished(int code, String data) {
							// Login goes ahead for any update-check code other than -204; with
							// -204 this method stops and shows nothing more.
							if (code != -204) {
								LogUtil.i("sdkLogin");
								GrConnectSDK.getInstance().sdkLogin(activity);
							}
						}
					});

				}

		});
	}

	// 注销接口
	public void grLogout(final Activity activity) {
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("xyy", "grLogout");
				GrConnectSDK.getInstance().sdkLogout(activity);
			}
		});
	}

	// 退出游戏接口
	public void grExit(final Activity activity) {
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("xyy", "grExit");
				GrConnectSDK.getInstance().sdkExit(activity);
			}
		});
	}

	@Override
	public void grOnCreate(Bundle savedInstanceState) {
		// Each lifecycle hook posts obj false to both touch handlers before passing on to BaseApi:
		// 10017 on create and resume, 10002 on pause. The posts are dropped while a handler has no
		// WeakHandler.
		GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
		GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10017);
		super.grOnCreate(savedInstanceState);
	}


	@Override
	public void grOnPause() {
		GrFloatViewOntouch.getInstance().isFloatHint(false, 10002);
		GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10002);
		super.grOnPause();
	}

	@Override
	public void grOnResume() {
		GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
		GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10017);
		super.grOnResume();
	}


	/**
	 * 上传用户信息
	 */
	public void grSubmitExtendData(final Activity activity ,GrUserExtraData userExtraData){
		// Unlike the UI calls, this runs on the caller's thread and skips the initialising check.
		Log.d("xyy", "grSubmitExtendData");


		GrConnectSDK.getInstance().submitExtendData(activity , userExtraData);
	}

	public void grSubmitMediaEvent(String event, JSONObject jsonObject){
		GrConnectSDK.getInstance().submitMediaEvent( event, jsonObject);
	}

	/**
	 * 设置角色信息
	 */
	public void grSetGamePlayerInfo(String roleId, String roleName, String serverName){
		// Combines the logged-in user name from UserApi with the given role data before passing it
		// to getKfAddress.
		KfBean kfBean = new KfBean()
				.userName(UserApi.getInstance().getUserName())
				.roleId(roleId)
				.roleName(roleName)
				.serverName(serverName);
		GrConnectSDK.getInstance().getKfAddress(kfBean);
	}

	/**
	 * 显示客服渠道
	 */
	public void grShowCustomerDialog(final Activity activity){
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (GrConnectSDK.getInstance().isIniting()) {
					ToastUtils.toastShow(activity, "正在初始化，请稍后...");
					return;
				}
				GrConnectSDK.getInstance().grShowCustomerDialog(activity);
			}
		});

	}

	/**
	 * 显示账号界面
	 */
	public void grShowAccountDialog(final Activity activity){
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (GrConnectSDK.getInstance().isIniting()) {
					ToastUtils.toastShow(activity, "正在初始化，请稍后...");
					return;
				}
				GrConnectSDK.getInstance().grShowAccountDialog(activity);
			}
		});

	}



	@Override
	public void grPrintVersion(){
		// Logs the same text as BaseApi's version of this method.
		Log.i("solsavio", "solsavio sdk version 2.4.6");
	}

}
