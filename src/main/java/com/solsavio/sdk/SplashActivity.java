/*
 * Shows a splash layout and requests the SDK permissions. It runs the web view setup behind a
 * progress dialog, then opens MainActivity and finishes once SolsavioWebView reports either
 * success or failure. Activity results are forwarded to GrAPI.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.plugin.SolsavioWebView;
import com.solsavio.sdk.pluginInterface.GRX5InitListener;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;

import java.util.List;

public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cmln.xxhbb.R.layout.solsavio_splash);
		// Setup runs at once, and again after a grant that comes before the game started, so the
		// game starts even if permissions are denied or never asked for.
		initX5();
		GrAPI.getInstance().grCheckSDKPermissions(this, new GrSDKCallBack() {
			@Override
			public void onDenied(int requestCode, List<String> permissions, boolean doNotAskAgain) {
				super.onDenied(requestCode, permissions, doNotAskAgain);
			}

			@Override
			public void onGranted(int requestCode, List<String> permissions, boolean doNotAskAgain) {
				SplashActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The isFinishing check skips the second setup when the first one has
						// already started MainActivity and finished this activity.
						if (!isFinishing()) initX5();
					}
				});

			}
		});

	}

	private void initX5() {

		DialogHelper.showProgressDialog(SplashActivity.this, "进入游戏...");
		// Both success and failure lead into the game, so a failed setup never blocks it; the
		// start and core-installed callbacks do nothing.
		SolsavioWebView.getInstance().isSuportX5(new GRX5InitListener() {
			@Override
			public void onInitSuccess() {
				LogUtil.i("x5初始化成功");
				DialogHelper.hideProgressDialog();
				startActivity();
			}

			@Override
			public void onInitFail() {
				LogUtil.i("x5初始化失败");
				DialogHelper.hideProgressDialog();
				startActivity();
			}

			@Override
			public void onInitStart() {

			}

			@Override
			public void onX5CoreInstalled() {

			}
		} , this);
	}

	private void startActivity() {
		// Finishing right after starting takes the splash off the back stack, so Back from
		// MainActivity does not return here.
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult is not called; the result goes only to GrAPI, with this activity
		// attached.
		GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
	}
}
