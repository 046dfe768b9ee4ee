/*
 * Loads and shows one express interstitial ad. The constructor schedules init on the UI thread,
 * and init only creates the ad client, so nothing is requested until load is called. load posts a
 * request for one ad; a returned ad gets its listener and is rendered, and only a successful
 * render sets adValid and reports a load. Request errors and render failures both go through
 * onLoadError. isLoading is set by load and cleared by the first outcome, so at most one
 * loadInterstitialAdRes report follows each load call.
 */
package com.zalvaza.ad.tt;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.sdk.manager.ZSManager;

import java.util.List;

/**
 * Express interstitial ad; a load counts once it has rendered. Results always go to the eval
 * callbacks, and to loadInterstitialAdRes only for loads requested through load().
 */
public class TTInterstitialAdSdk {

    private Activity			mActivity		= null;
    private TTAdNative			mTTAdNative		= null;
    private TTNativeExpressAd	mTTAd			= null;
    private int					mId				= 0;
    private String				mAdUnitId		= "";

    private boolean				adValid			= false;
    /**
     * Set before the request is posted, so a callback always finds it set; the first of
     * onLoadError or onRenderSuccess clears it.
     */
    private boolean				isLoading		= false;

    public TTInterstitialAdSdk(Activity activity, int id, String unitId) {
        mActivity = activity;
        mId = id;
        mAdUnitId = unitId;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                init();
            }

        });
    }

    // 返回 广告是否可用
    public boolean isAdValid() {
        return adValid;
    }

    private void init() {
        // 创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    public void load() {
        // isLoading limits the resource report to once per load() call.
        isLoading = true;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(mAdUnitId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .build();

                // Unlike the banner and native requests, this slot sets no accepted size.
                mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        onLoadError(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // setAdCount(1) asks for a single ad, so the first entry is used.
                        mTTAd = ads.get(0);
                        // The listener is bound before render() so that the render outcome reaches
                        // it.
                        bindAdListener(mTTAd);
                        mTTAd.render();
                    }
                });
            }
        });
    }

    /**
     * Shared by request errors and render failures. For example, load() followed by a request
     * error reports onInterstitialAdError, then loadInterstitialAdRes(mId, false), and clears
     * isLoading. A later render failure without a new load() reports only the error.
     */
    private void onLoadError(int code, String message) {
        Logger.e("onError code=" + code + " message=" + message);
        adValid = false;
        ZSManager.getInstance().getEval().onInterstitialAdError(mId, code, message);
        if (isLoading) {
            // 加载插页广告资源
            com.zalvaza.ad.manager.ZSManager.getInstance().loadInterstitialAdRes(mId, false);
            isLoading = false;
        }
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                // A dismissed ad can't be shown again; the next show loads a new one.
                adValid = false;
                ZSManager.getInstance().getEval().onInterstitialAdClose(mId);
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                onLoadError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adValid = true;
                // Success goes to the eval's onInterstitialAdLoad, and also to
                // loadInterstitialAdRes(mId, true) when load() requested it.
                ZSManager.getInstance().getEval().onInterstitialAdLoad(mId);
                if (isLoading) {
                    // 加载插页广告资源
                    com.zalvaza.ad.manager.ZSManager.getInstance().loadInterstitialAdRes(mId, true);
                    isLoading = false;
                }
            }
        });
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Precondition: an ad has rendered; callers check isAdValid first.
                mTTAd.showInteractionExpressAd(mActivity);
                // The show is reported right after the call, without waiting for onAdShow.
                ZSManager.getInstance().getEval().interstitialAdShow(mId, true);
            }
        });
    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mTTAd != null) {
                    // mTTAd stays null until an ad has loaded.
                    mTTAd.destroy();
                }
            }
        });
    }

}
