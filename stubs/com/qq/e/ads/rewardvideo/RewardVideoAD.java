package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the TX ad SDK's rewarded video (not the vendor's code): a load answers on the main
 * looper, with an ad that expires 30 minutes later (elapsedRealtime clock) or with the error
 * AdError.failLoads held when asked; showing it plays it through (shown, reward, closed).
 */
public class RewardVideoAD {

    /** Set by tests only: while true, a shown video is closed early, so it closes with no reward. */
    public static boolean skipVideos = false;

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown = false;
    private long expireTimestamp = 0;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AdError fail = AdError.failLoads;
        handler.post(() -> {
            if (fail != null) {
                listener.onError(fail);
                return;
            }
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        final boolean skip = skipVideos;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            if (!skip) {
                listener.onVideoComplete();
                listener.onReward();
            }
            listener.onADClose();
        });
    }
}
