package com.zalvaza.sdk.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwai.monitor.sdk.TurboAgent;
import com.zalvaza.sdk.model.ZSParam;

/**
 * Turbo statistics; its SDK is started on first use once the config has given its app id.
 */
public class Turbo {

    private static boolean started = false;

    public static void init(Context context) {
        if (!started && !TextUtils.isEmpty(ZSParam.turbo_app_id)) {
            started = true;
            TurboAgent.init(context.getApplicationContext(), ZSParam.turbo_app_id, ZSParam.turbo_app_name, ZSParam.appChannel);
        }
    }

    public static void onResume(Activity activity) {
        init(activity);
        TurboAgent.onPageResume(activity);
    }

    public static void onPause(Activity activity) {
        init(activity);
        TurboAgent.onPagePause(activity);
    }
}
