package com.zalvaza.sdk.statistics;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reporting through Bugly, with the channel and version in its strategy.
 */
public class Bugly {

    public static void init(Context context, String appId, String channel, String version, boolean debug) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        strategy.setAppVersion(version);
        CrashReport.initCrashReport(context, appId, debug, strategy);
    }
}
