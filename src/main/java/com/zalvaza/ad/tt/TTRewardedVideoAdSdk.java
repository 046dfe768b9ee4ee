/*
 * Wraps one rewarded-video slot of the TTAdSdk ad SDK for an Activity. The constructor posts init
 * to the UI thread; init creates the TTAdNative and calls load, and load requests an ad whose
 * result arrives in a RewardVideoAdListener. A loaded ad gets interaction and download listeners
 * bound, becomes the ad that show plays, and marks the slot valid. The isLoading flag lets only
 * the first load or error result after each load reach the ad manager's loadRewardedVideoAdRes,
 * while both kinds of result also go to the object from the sdk manager's getEval. Closing the ad
 * reports whether a reward was verified, clears both flags and loads the next ad.
 */
package com.zalvaza.ad.tt;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalvaza.ad.manager.ZSManager;
import com.zalvaza.lib.util.Logger;

public class TTRewardedVideoAdSdk {

    private Activity		mActivity					= null;
    private TTAdNative		mTTAdNative					= null;
    private TTRewardVideoAd	mTTRewardVideoAd			= null;
    private String			mAdUnitId					= "";
    /**
     * True from a successful load until the ad closes or a load error arrives; isAdValid only
     * reads it.
     */
    private boolean			mAdValid					= false;
    /**
     * Set by onRewardVerify during playback and read once by onAdClose, which then clears it so
     * the next ad starts unrewarded.
     */
    private boolean			mRewardValid				= false;
    private String			mUserId						= "";
    /**
     * Raised by load and cleared by the first load or error callback, so loadRewardedVideoAdRes
     * hears one result per load.
     */
    private boolean			isLoading					= false;

    /**
     * Only stores the arguments here; the SDK object is created later on the UI thread, so
     * isAdValid stays false until init has run there and a load has succeeded.
     */
    public TTRewardedVideoAdSdk(final Activity activity, String unitId, String userId) {
        mActivity = activity;
        mAdUnitId = unitId;
        mUserId = userId;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                init();
            }

        });
    }

    // 返回 广告是否可用
    public boolean isAdValid() {
        return mAdValid;
    }

    // 初始化
    public void init() {
        // 创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // init requests the first ad itself, so a caller does not need to call load after
        // constructing.
        load();
    }

    // 加载广告
    public void load() {
        // Set on the calling thread before the request is posted, so it is already true by the
        // time the listener runs.
        isLoading = true;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Orientation is taken from the Activity's configuration when the request is
                // built, not when the ad is shown.
                Configuration configuration = mActivity.getResources().getConfiguration();
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(mAdUnitId)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("1") 
                        .setRewardAmount(1)
                        .setUserID(mUserId)  
                        .setOrientation(configuration.orientation) 
                        .setMediaExtra("media_extra")
                        .build();

                // Only the ad from the latest onRewardVideoAdLoad is kept; each new one replaces
                // the previous reference.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.e("onError code= " + errCode + " message= " + errMsg);
                        mAdValid = false;
                        // An error arriving when no load is pending still clears mAdValid and
                        // reaches getEval, but is not forwarded to loadRewardedVideoAdRes.
                        if (isLoading) {
                            // 加载视频广告
                            ZSManager.getInstance().loadRewardedVideoAdRes(false);
                            isLoading = false;
                        }
                        com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().onRewardedVideoAdError(errCode, errMsg);
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        mTTRewardVideoAd = ad;
                        // Listeners are bound before mAdValid turns true, so an ad reported as
                        // valid already has the close handler that triggers the reload.
                        bindAdListener(mTTRewardVideoAd);
                        mAdValid = true;
                        if (isLoading) {
                            // 加载视频广告
                            ZSManager.getInstance().loadRewardedVideoAdRes(true);
                            isLoading = false;
                        }
                        com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().onRewardedVideoAdLoad();
                    }
                });
            }

        });

    }

    // 显示广告
    public void show() {
        Logger.d("TTRewardedVideoAdSdk show");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Uses mTTRewardVideoAd directly, so an ad must have loaded first; the show is
                // reported to getEval as successful straight away, without checking mAdValid.
                mTTRewardVideoAd.showRewardVideoAd(mActivity);
                com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().rewardedVideoAdShow(true);
            }

        });
    }

    
    private void bindAdListener(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                // The reward flag is reported before it is cleared; then mAdValid goes false and
                // load asks for a replacement, so isAdValid stays false until that new ad arrives.
                com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().onRewardedVideoAdClose(mRewardValid);
                mRewardValid = false;
                mAdValid = false;
                load(); // 自动加载下一次广告
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Only the SDK's verdict is kept; rewardAmount and rewardName are not used.
                mRewardValid = rewardVerify;
            }

        });

        // Download progress events are received but not acted on.
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

        });
    }

    public void destroy() {
    }

}
