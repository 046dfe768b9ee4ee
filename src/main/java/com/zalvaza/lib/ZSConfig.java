/*
 * Holds the global debug switch, which is off by default; Logger.d prints only while it is on.
 */
package com.zalvaza.lib;

/**
 * SDK-wide switches.
 */
public class ZSConfig {

    private static boolean debugEnable = false;

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setDebugEnable(boolean debugEnable) {
        ZSConfig.debugEnable = debugEnable;
    }
}
