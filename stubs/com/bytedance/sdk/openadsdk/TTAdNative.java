/*
 * Loads answer on the next main-looper turn with a single local ad, or with the error that
 * TTAdSdk.failLoads held when the load was asked, whereas the real SDK fetches ads over the
 * network with its own timing and results.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TT ad SDK's loader (not the vendor's code): each load answers on the main
 * looper with one local ad, or with the error that TTAdSdk.failLoads held when it was asked.
 */
public class TTAdNative {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        final Map.Entry<Integer, String> fail = TTAdSdk.failLoads;
        handler.post(() -> {
            if (fail != null) {
                listener.onError(fail.getKey(), fail.getValue());
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    private void loadExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        final Map.Entry<Integer, String> fail = TTAdSdk.failLoads;
        handler.post(() -> {
            if (fail != null) {
                listener.onError(fail.getKey(), fail.getValue());
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, adSlot)));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
