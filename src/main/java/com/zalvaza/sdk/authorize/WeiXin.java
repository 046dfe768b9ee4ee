/*
 * Holds one static WeChat API object, created and registered with ZSParam.wx_app_id by init;
 * authorize and ZSEntryActivity both use it, so init must run before either.
 */
package com.zalvaza.sdk.authorize;

import android.app.Application;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.sdk.model.ZSParam;

/**
 * WeChat authorize: the app registers ZSParam.wx_app_id, and the answer comes to ZSEntryActivity.
 */
public class WeiXin {

    private static IWXAPI api;

    public static void init(Application app) {
        api = WXAPIFactory.createWXAPI(app, ZSParam.wx_app_id, true);
        api.registerApp(ZSParam.wx_app_id);
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static void authorize() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zs_authorize";
        // A refused request is only logged, and the game gets no onAuthorize for it.
        if (!api.sendReq(req)) {
            Logger.e("微信授权请求失败");
        }
    }
}
