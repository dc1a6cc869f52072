/*
 * Implements the GrApplicationListener callbacks for the tt-channel plugin: attach and
 * configuration changes are only logged, while creation also starts the shared channel singleton.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.plugin.SolsavioChannel;
import com.solsavio.sdk.utils.LogUtil;

/**
 * Application hook for the channel. Only onProxyCreate does work, by starting SolsavioChannel.
 */
public class TTChannelProxyApplication implements GRApplicationListener{

	@Override
	public void onProxyAttachBaseContext(Context paramContext) {
		LogUtil.i("plugin--tt-channel--onAttachBaseContext");
	}

	@Override
	public void onProxyConfigurationChanged(Configuration paramConfiguration) {
		LogUtil.i("plugin--tt-channel--onConfigurationChanged");
	}

	@Override
	public void onProxyCreate() {
		LogUtil.i("plugin--tt-channel--onCreate");
		
		// Initialising here ties channel setup to application creation, after the create log line.
		SolsavioChannel.getInstance().init();
	}
	
}
