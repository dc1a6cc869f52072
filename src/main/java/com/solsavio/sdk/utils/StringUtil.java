/*
 * Packs the stored platform login session, the channel id and the game version into one JSON
 * string.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /**
     * The token request's extension: the platform session of the login, as JSON.
     */
    public static String getSolsaVioLoginParam(Context context, String channelId) {
        // A null session fails with NullPointerException at the first get.
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", session.getUid());
            json.put("uname", session.getUname());
            json.put("token", session.getToken());
            json.put("channelId", channelId);
            // An unreadable version goes in as empty text.
            json.put("game_version", AppUtils.getSolsavioGameVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
