package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the TT ad SDK's entry point (not the vendor's code): written from the calls the
 * app makes. Its loads answer on the main looper with a local ad.
 */
public class TTAdSdk {

    /** Set by tests only: while not null, every load fails with this error code and message. */
    public static Map.Entry<Integer, String> failLoads = null;

    private static final TTAdManager manager = new TTAdManager();

    /** The stand-in serves the same local ads whatever the app id and settings. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
