/*
 * zsPost adds a sign field that sign computes from the other params and the secret. It then sends
 * the body as a UTF-8 JSON POST on a new thread and parses the reply as a JSON object. Any
 * failure, whether signing, a timeout, a non-200 status or unparsable JSON, is caught and passed
 * to onFail with the exception's message. A parsed reply goes to onSuccess, and both callbacks are
 * posted to the main looper.
 */
package com.zalvaza.lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Posts JSON to the SDK's server off the main thread, signed with the app secret, and answers on
 * the main thread.
 */
public class ZSHttpUtils {

    public interface JSONRequestListener {
        void onSuccess(JSONObject json);

        void onFail(String msg);
    }

    public static void zsPost(Context context, final String url, final JSONObject params, final String secret, final JSONRequestListener listener) {
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whichever thread called zsPost.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The caller's params object itself gains the sign key; sign skips that key,
                    // so signing the same object again gives the same result.
                    params.put("sign", sign(params, secret));
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Each of the connect and read phases gives up after 10 seconds.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();
                    // Only 200 counts as success; for example, a 204 fails with "HTTP 204".
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    // The reply must be a JSON object; an array or plain text throws here and ends
                    // up in onFail.
                    final JSONObject json = new JSONObject(body.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so onFail
                            // never receives null.
                            listener.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * MD5 (hex) of the params sorted by key as k=v joined with &amp;, followed by the secret.
     */
    public static String sign(JSONObject params, String secret) throws Exception {
        // sign is left out, so the signature covers only the payload.
        ArrayList<String> keys = new ArrayList<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("sign")) {
                keys.add(key);
            }
        }
        // Sorting makes the text independent of insertion order: {channel: c, app_id: a} becomes
        // "app_id=a&channel=c", and the secret is appended after it.
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // Values are written in their string form, so a number such as link_id 7 becomes
            // "link_id=7".
            text.append(text.length() > 0 ? "&" : "").append(key).append('=').append(params.get(key));
        }
        text.append(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
            // Each byte becomes two lowercase hex digits, which gives a 32-character result.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
