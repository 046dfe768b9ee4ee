package com.zalvaza.lib.util;

import android.util.Log;

import com.zalvaza.lib.ZSConfig;

/**
 * Logs under one tag. Errors and warnings are always logged; d only when debug is enabled.
 */
public class Logger {

    private static final String TAG = "ZSSdk";

    public static void d(String msg) {
        if (ZSConfig.isDebugEnable()) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
