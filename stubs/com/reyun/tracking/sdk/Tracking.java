package com.reyun.tracking.sdk;

import android.content.Context;

/**
 * Stand-in for the TrackingIO statistics SDK (not served): logs what it is given.
 */
public class Tracking {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        System.out.println("[TrackingIO] started, appKey=" + appKey + ", channel=" + channelId);
    }
}
