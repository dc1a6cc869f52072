/*
 * Requests a login token from the configured domain and turns the JSON reply into GrTokenBean
 * objects. auth builds a form from the app and channel ids, device identifiers, version values and
 * an MD5 sign, then posts it through XUtilsManager and relays the outcome to the caller's
 * callback. parseAuthResult and parseThirdAuthResult read the same reply shape; the third-party
 * variant needs extra fields. Any parse failure yields an empty bean rather than an exception.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GREncryptUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GRVerifyService extends BaseService {

    private static GRVerifyService mInstance;

    private GRVerifyService() {
    }

    public static GRVerifyService getInstance() {
        if (mInstance == null) {
            mInstance = new GRVerifyService();
        }
        return mInstance;
    }

    /**
     * The tag is passed through to postHttp and comes back unchanged in the callback, so callers
     * can tell their requests apart.
     */
    public void auth(final Context context, int tag, String getpwd, String extension, final HttpCallBack httpCallBack) {
        Map params = new HashMap<>();

        params.put("appID", GrBaseInfo.getInstance().getAppId());
        params.put("channelID", GrBaseInfo.getInstance().getChannelId());

        params.put("extension", extension);
        params.put("getpwd", getpwd);

        // Concatenating with "" turns a null device value into the text "null" instead of leaving
        // the entry null.
        params.put("uuid", "" + Util.getDeviceParams());
        params.put("oaid", "" + Util.getMSADeviceParams());
        params.put("sdkVersionCode", GrSDK.getInstance().getSDKVersionCode());
        params.put("game_version", AppUtils.getSolsavioGameVersion(context));

        // The endpoint path is fixed and is appended to whatever domain GrSDK currently reports.
        String url = GrSDK.getInstance().getDomain() + "/user/getToken/index.php";

        // The sign covers only appID, channelID and extension, joined without separators, with the
        // manifest SOLSAVIO_APP_KEY appended. For example, appID 7, channelID 3 and extension "x"
        // give "appID=7channelID=3extension=x" plus the key. Any other field can change without
        // changing the sign.
        String sign = "appID=" + GrBaseInfo.getInstance().getAppId() +
                "channelID=" + GrBaseInfo.getInstance().getChannelId() + "extension=" + extension
                + Util.getStringFromMateData(context, "SOLSAVIO_APP_KEY");

        // The digest is lowercased, so the server receives lowercase hex.
        params.put("sign", GREncryptUtils.md5(sign).toLowerCase());

        // The wrapper forwards both outcomes to the caller's callback without changing the tag or
        // payload.
        XUtilsManager.getInstance().postHttp(tag, url, params, new HttpCallBack() {
            @Override
            public void onResponse(int tag, Object object) {
                httpCallBack.onResponse(tag, object);
            }

            @Override
            public void onFailure(int tag, String error) {
                httpCallBack.onFailure(tag, error);
            }
        });
    }

    /**
     * This overload sends no getpwd value: it passes null into the full method.
     */
    public void auth(final Context context, int tag, String extension, final HttpCallBack httpCallBack) {
        auth(context, tag, null, extension, httpCallBack);
    }


    /**
     * A ret of 1 builds a full token bean from "data". A ret of 0 takes the message from "data",
     * and any other ret takes it from "msg". Null or empty input returns an empty bean.
     */
    public GrTokenBean parseAuthResult(String data) {
        if (data == null || TextUtils.isEmpty(data)) {
            return new GrTokenBean();
        }

        try {
            JSONObject statusJson = new JSONObject(data);
            int status = statusJson.getInt("ret");

            if (status == 1) {
                JSONObject object = statusJson.getJSONObject("data");
                // Every listed key must be present; a single missing key throws JSONException, and
                // the method then returns an empty bean.
                return new GrTokenBean(object.getInt("userID"),
                        object.getString("sdkUserID"),
                        object.getString("username"),
                        object.getString("sdkUserName"),
                        object.getString("token"),
                        object.getString("extension"),
                        object.getString("channelID"),
                        object.getInt("check_verified"),
                        object.getInt("verified_pop"),
                        object.getInt("isReg"),
                        object.getInt("user_game_sign_reg"));
            } else {
                String status_msg = "";
                if (status == 0) status_msg = statusJson.getString("data");
                else status_msg = statusJson.getString("msg");
                LogUtil.d("auth failed. the state is " + status);
                return new GrTokenBean(status_msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new GrTokenBean();
    }

    /**
     * Reads the same envelope as parseAuthResult but requires ten more fields, such as the red
     * packet and H5 URLs and window flags, so older replies without them fall through to an empty
     * bean.
     */
    public GrTokenBean parseThirdAuthResult(String data) {
        if (data == null || TextUtils.isEmpty(data)) {
            return new GrTokenBean();
        }

        try {
            JSONObject statusJson = new JSONObject(data);
            int status = statusJson.getInt("ret");

            if (status == 1) {
                JSONObject object = statusJson.getJSONObject("data");
                return new GrTokenBean(object.getInt("userID"),
                        object.getString("sdkUserID"),
                        object.getString("username"),
                        object.getString("sdkUserName"),
                        object.getString("token"),
                        object.getString("extension"),
                        object.getString("channelID"),
                        object.getInt("check_verified"),
                        object.getInt("verified_pop"),
                        object.getInt("isReg"),
                        object.getInt("user_game_sign_reg"),

                        object.getString("red_packet_url"),
                        object.getString("h5_sdk_url"),
                        object.getInt("hidewindow"),
                        object.getInt("act_code_state"),
                        object.getString("fcm"),
                        object.getString("bindPhone"),
                        object.getString("passwd"),
                        object.getString("phone_number"),
                        object.getInt("is_full_screen"),
                        object.getInt("hide_red_button"));
            } else {
                String status_msg = "";
                // For status 0 the error text lives under "data" and not "msg", so both keys are
                // read depending on status.
                if (status == 0) status_msg = statusJson.getString("data");
                else status_msg = statusJson.getString("msg");
                LogUtil.d("auth failed. the state is " + status);
                return new GrTokenBean(status_msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new GrTokenBean();
    }
}
