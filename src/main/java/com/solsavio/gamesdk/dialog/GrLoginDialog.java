/*
 * Builds its form in code, with two fields and two buttons in a vertical layout. Both buttons post
 * the account and password through submit, which parses the reply and reports through
 * UiMessageUtils. A successful register reports the new account and then logs in again with the
 * same fields. A successful login stores the session before the dialog closes and its message goes
 * out, so a listener reacting to that message can read the session.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's login screen: account, password, login and register. Sends -995 on login (the
 * session kept in GrBaseInfo), -5 when the server refuses it, -991 on register and -1 on close.
 */
public class GrLoginDialog extends Dialog {

    public final EditText account;
    public final EditText password;
    public final Button loginButton;
    public final Button registerButton;
    private final Activity activity;

    public GrLoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("登录");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(activity);
        account.setHint("账号");
        password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = new Button(activity);
        loginButton.setText("登录");
        registerButton = new Button(activity);
        registerButton.setText("注册");
        root.addView(account);
        root.addView(password);
        root.addView(loginButton);
        root.addView(registerButton);
        setContentView(root);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("/user/login");
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("/user/register");
            }
        });
        // Only a cancel, from the back key or a touch outside, sends -1; the dismiss() after a
        // good login does not fire this listener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UiMessageUtils.getInstance().send(-1, null);
            }
        });
    }

    private void submit(final String path) {
        // The account is trimmed but the password is not, so spaces around a password are sent as
        // typed.
        String user = account.getText().toString().trim();
        String pwd = password.getText().toString();
        // An empty field stops here with a toast; nothing is posted and no message is sent.
        if (user.isEmpty() || pwd.isEmpty()) {
            ToastUtils.toastShow(activity, "请输入账号和密码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("account", user);
        params.put("password", pwd);
        // what is 0 for both actions, so the callback tells login from register by path, not by
        // what.
        BaseService.post(0, path, params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    JSONObject json = new JSONObject((String) response);
                    // Any ret other than 1, including a missing one, shows the server's msg; only
                    // the login path also sends -5, so a refused register sends no message.
                    if (json.optInt("ret") != 1) {
                        ToastUtils.toastShow(activity, json.optString("msg"));
                        if (path.equals("/user/login")) UiMessageUtils.getInstance().send(-5, null);
                        return;
                    }
                    // getString throws if data is missing, and the catch turns that into the
                    // network error toast.
                    String data = json.getString("data");
                    if (path.equals("/user/register")) {
                        UiMessageUtils.getInstance().send(-991, JsonUtility.createStrongObjectFromJSON(
                                ReflectionUtils.discoverType(RegisterBean.class), data));
                        // Register chains into login by reading the fields again, so when both
                        // succeed the listener gets -991 and then -995.
                        submit("/user/login");
                        return;
                    }
                    GrBaseInfo.getInstance().setSessionObj((LoginReturn) JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(LoginReturn.class), data));
                    // The session is set before -995 is sent, so a listener handling -995 finds it
                    // in GrBaseInfo.
                    dismiss();
                    UiMessageUtils.getInstance().send(-995, null);
                } catch (Exception e) {
                    // Parse errors reuse onFailure, so they show as "网络错误" with the exception text
                    // and send no message.
                    onFailure(what, String.valueOf(e));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                // A failure sends no message and leaves the dialog open for another try.
                ToastUtils.toastShow(activity, "网络错误: " + response);
            }
        });
    }
}
