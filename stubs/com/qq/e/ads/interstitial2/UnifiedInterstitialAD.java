package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the TX ad SDK's interstitial (not the vendor's code): a load answers on the main
 * looper, with the ad or with the error AdError.failLoads held when asked; show() puts a plain
 * view over the activity, and a tap on it closes the ad.
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError fail = AdError.failLoads;
        handler.post(() -> {
            if (fail != null) {
                listener.onNoAD(fail);
            } else {
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        FrameLayout view = new FrameLayout(activity);
        view.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            listener.onADClosed();
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
