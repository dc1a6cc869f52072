/*
 * Sends requests to the SDK server through post. post adds the shared params (app and channel ids,
 * this install's uuid, the OAID, the install channel, the user name, and the SDK and game
 * versions). It then hands the map to XUtilsManager with the GrSDK domain plus the path.
 * Subclasses and callers pick only the message id, the path and their own params.
 */
package com.solsavio.sdk.service;

import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioChannel;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK server's services.
 */
public class BaseService {

    /**
     * Posts to a path of the SDK server with the app, device and user params added.
     */
    public static void post(int what, String path, Map<String, Object> params, HttpCallBack callBack) {
        // A null map becomes a new one; a caller's map is filled in place, so any of its keys with
        // these names are overwritten.
        params = params == null ? new HashMap<String, Object>() : params;
        params.put("appID", GrBaseInfo.getInstance().getAppId());
        params.put("channelID", GrBaseInfo.getInstance().getChannelId());
        params.put("uuid", Util.getDeviceParams());
        params.put("oaid", Util.getMSADeviceParams());
        params.put("tt_channel", SolsavioChannel.getInstance().getChannel());
        params.put("username", UserApi.getInstance().getUserName());
        params.put("sdkVersionCode", GrSDK.getInstance().getSDKVersionCode());
        params.put("game_version", AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getApplication()));
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + path, params, callBack);
    }
}
