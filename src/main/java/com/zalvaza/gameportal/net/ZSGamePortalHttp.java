/*
 * Builds the JSON body for each of the portal's three server calls and posts it through
 * ZSHttpUtils.zsPost, which adds a signature made with the secret and answers on the main thread.
 * The secret is a static field that every request reads when it is made, so setSecret must be
 * called before the first request for that request to be signed with it.
 */
package com.zalvaza.gameportal.net;

import android.app.Application;

import com.zalvaza.lib.net.ZSHttpUtils;
import com.zalvaza.lib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏盒子的请求：游戏列表、点击日志、加载日志。
 * 服务器地址取自系统属性 zs.server.url，默认与 ZSSdkHttp 相同。
 */
public class ZSGamePortalHttp {

    /**
     * Read each time a request is built, so setSecret affects later requests only.
     */
    private static String secret = "";

    public static void setSecret(String secret) {
        ZSGamePortalHttp.secret = secret;
    }

    private static String url(String path) {
        // The path is appended directly, so the base, whether it comes from the system property or
        // the default, must end with '/'.
        return System.getProperty("zs.server.url", "https://config-server.example/api/") + path;
    }

    public static void reqPortalData(Application app, String appId, String channel, ZSHttpUtils.JSONRequestListener listener) {
        JSONObject param = new JSONObject();
        try {
            param.put("app_id", appId);
            param.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZSHttpUtils.zsPost(app, url("portal/index"), param, secret, listener);
    }

    public static void reqClickLog(Application app, String userId, String appId, int id, String channel, ZSHttpUtils.JSONRequestListener listener) {
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", userId);
            param.put("app_id", appId);
            // The game's id goes to the server as link_id.
            param.put("link_id", id);
            param.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZSHttpUtils.zsPost(app, url("portal/click_log"), param, secret, listener);
    }

    /**
     * 加载日志，结果只记录到日志中
     */
    public static void loadLog(Application app, String appId, String channel, String userId, int id, String logId) {
        JSONObject param = new JSONObject();
        try {
            param.put("app_id", appId);
            param.put("channel", channel);
            param.put("user_id", userId);
            param.put("link_id", id);
            param.put("log_id", logId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fire-and-forget: the caller gets no result, and the reply is only logged.
        ZSHttpUtils.zsPost(app, url("portal/load_log"), param, secret, new ZSHttpUtils.JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject json) {
                Logger.d("loadLog=" + json);
            }

            @Override
            public void onFail(String msg) {
                Logger.e("loadLog失败:" + msg);
            }
        });
    }
}
