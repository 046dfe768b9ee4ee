/*
 * Receives WeChat's result intents, hands them to the api from WeiXin.getApi(), and turns each
 * response into one onAuthorize call before closing.
 */
package com.zalvaza.sdk.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalvaza.sdk.manager.ZSManager;

/**
 * Base of the app's wxapi.WXEntryActivity: hands WeChat's answer on as onAuthorize.
 */
public class ZSEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXin.getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when the activity is reused.
        setIntent(intent);
        WeiXin.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses carry a code; any other response type reports an empty code with its
        // errCode.
        String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
        ZSManager.getInstance().getEval().onAuthorize(resp.errCode, code == null ? "" : code, resp.errStr == null ? "" : resp.errStr);
        // The activity closes after every response.
        finish();
    }
}
