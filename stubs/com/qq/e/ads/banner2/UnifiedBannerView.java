package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the TX ad SDK's banner (not the vendor's code): a plain FrameLayout whose load
 * answers on the main looper, with the ad or with the error AdError.failLoads held when asked.
 */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** The stand-in has a single ad, so a refresh would bring the same one; nothing is timed. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        final AdError fail = AdError.failLoads;
        handler.post(() -> {
            if (fail != null) {
                listener.onNoAD(fail);
            } else {
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
