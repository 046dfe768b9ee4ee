package com.kwai.monitor.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Turbo statistics SDK (not served): logs what it is given, a null activity too;
 * calls made before init are refused.
 */
public class TurboAgent {

    private static String appId;

    public static void init(Context context, String appId, String appName, String channel) {
        TurboAgent.appId = appId;
        System.out.println("[Turbo] started, appId=" + appId + ", appName=" + appName + ", channel=" + channel);
    }

    public static void onPageResume(Activity activity) {
        log("resume " + name(activity));
    }

    public static void onPagePause(Activity activity) {
        log("pause " + name(activity));
    }

    public static void onAppActive() {
        log("active");
    }

    private static String name(Activity activity) {
        return activity == null ? "(no activity)" : activity.getClass().getSimpleName();
    }

    private static void log(String event) {
        System.out.println(appId == null ? "[Turbo] not started, " + event + " dropped" : "[Turbo] " + event);
    }
}
