/*
 * Checks whether the running game version must update. checkUpdate posts the caller's params to
 * /system/update through BaseService, which adds the game version, and turns the JSON answer into
 * an ApiCallBack code with text. The forced-update dialog has no buttons and is not cancelable.
 */
package com.solsavio.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;

import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import org.json.JSONObject;

import java.util.Map;

public class GrCheckUpdate {

    private static GrCheckUpdate mInstance;

    public static GrCheckUpdate getInstance() {
        if (mInstance == null) {
            mInstance = new GrCheckUpdate();
        }
        return mInstance;
    }

    /**
     * Asks the server about this game version. A forced update shows its dialog and finishes with
     * -204; otherwise, or when the check fails, it finishes with 1 or 0 and the caller goes on.
     */
    public void checkUpdate(final Activity activity, Map<String, Object> params, final ApiCallBack<String> callBack) {
        BaseService.post(0, "/system/update", params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    // The response must be a String; any other type, or a malformed body, throws
                    // and reports 0 with the exception text.
                    JSONObject json = new JSONObject((String) response);
                    // optInt gives 0 when force is missing or not a number, so such answers do not
                    // force an update.
                    if (json.optInt("force") == 1) {
                        new AlertDialog.Builder(activity).setTitle("版本更新")
                                .setMessage(json.optString("msg") + "\n" + json.optString("url"))
                                .setCancelable(false).show();
                        // optString gives empty text when url is missing, here and in the call
                        // below.
                        callBack.onFinished(-204, json.optString("url"));
                        return;
                    }
                    callBack.onFinished(1, json.optString("url"));
                } catch (Exception e) {
                    callBack.onFinished(0, String.valueOf(e));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                callBack.onFinished(0, response);
            }
        });
    }
}
