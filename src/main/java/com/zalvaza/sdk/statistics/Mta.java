/*
 * Starts the StatService statistics with ZSParam.appChannel as the channel.
 */
package com.zalvaza.sdk.statistics;

import android.app.Application;

import com.tencent.stat.StatService;
import com.zalvaza.sdk.model.ZSParam;

public class Mta {

    public static void init(Application app) {
        StatService.startStatService(app, ZSParam.appChannel);
    }
}
