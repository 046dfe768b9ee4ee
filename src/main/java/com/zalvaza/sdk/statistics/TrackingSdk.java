/*
 * Initialises the Tracking SDK with the configured tracking app key and ZSParam.appChannel as
 * channel id.
 */
package com.zalvaza.sdk.statistics;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.zalvaza.sdk.model.ZSParam;

public class TrackingSdk {

    public static void init(Application app) {
        Tracking.initWithKeyAndChannelId(app, ZSParam.tracking_app_key, ZSParam.appChannel);
    }
}
