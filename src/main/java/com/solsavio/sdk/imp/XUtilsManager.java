/*
 * Singleton that runs each form POST on a cached thread pool. It URL-encodes the parameter map,
 * writes it as the request body and reads a 200 response fully as UTF-8. It then logs the outcome
 * and posts it to the handler from HandlerUtil, where exactly one of the callback's two methods
 * runs. Requests share nothing but the pool.
 */
package com.solsavio.sdk.imp;

import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP for the SDK: form POSTs off the main thread, answered on it.
 */
public class XUtilsManager {

    private static XUtilsManager instance;
    /**
     * A cached pool reuses idle threads and starts a new one whenever all are busy, so concurrent
     * calls are not queued.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static XUtilsManager getInstance() {
        if (instance == null) {
            instance = new XUtilsManager();
        }
        return instance;
    }

    /**
     * onResponse gets the body of a 200 answer; onFailure a network error or another status. A
     * null value is sent empty.
     */
    public void postHttp(final int what, final String url, final Map params, final HttpCallBack callBack) {
        // Returns at once; the callback runs later, never on the caller's stack.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // Raw Map, so keys and values of any type become text through String.valueOf;
                    // for example a=1 and b="x y" give a=1&b=x+y. A null map throws inside the try
                    // and is reported as a failure.
                    for (Object o : params.entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        Object value = entry.getValue() == null ? "" : entry.getValue();
                        // The separator goes only between pairs, so an empty map sends an empty
                        // body.
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 10 s to connect and 15 s to read; a timeout throws and goes to onFailure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // Only exactly 200 counts as success; other 2xx codes such as 204 go to
                    // onFailure.
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            // Reads 4 KB chunks until end of stream, so the whole body is
                            // collected before decoding.
                            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                        }
                    } else {
                        // A 404 answer, for example, gives the failure text "http 404".
                        error = "http " + connection.getResponseCode();
                    }
                } catch (Exception e) {
                    // Any exception, whether from encoding, the URL, the connection or a timeout,
                    // is reported as its string form.
                    error = String.valueOf(e);
                }
                // The full URL and the body or error are logged for every request.
                LogUtil.i("post " + url + " : " + (error == null ? body : error));
                // Copied into finals for the inner Runnable. Success is marked by error being
                // null, so a 200 with an empty body still calls onResponse with "".
                final String result = body;
                final String failure = error;
                HandlerUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and is logged.
                        if (callBack == null) return;
                        if (failure == null) callBack.onResponse(what, result);
                        else callBack.onFailure(what, failure);
                    }
                });
            }
        });
    }
}
