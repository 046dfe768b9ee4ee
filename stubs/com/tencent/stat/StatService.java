package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK (not served): logs what it is given.
 */
public class StatService {

    public static void startStatService(Context context, String channel) {
        System.out.println("[MTA] started, channel=" + channel);
    }
}
