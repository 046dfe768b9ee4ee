/*
 * Mediates banner, interstitial, rewarded-video and native ads between two ad networks: TT
 * wrappers (backed by TTAdSdk) and TX wrappers. initSdk stores both app ids and initializes the TT
 * SDK, and onCreate binds the activity that later wrappers are built on. For banners,
 * interstitials and natives, each create call builds up to one wrapper per network under a shared
 * integer id, and later calls take that id. Rewarded video keeps a single wrapper per network.
 * Show calls pick a network from the ZSParam config lists in round-robin order, fall back to
 * whichever wrapper is loaded, and report load and show outcomes through the eval object of
 * com.zalvaza.sdk.manager.ZSManager.
 */
package com.zalvaza.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalvaza.ad.tt.TTBannerAdSdk;
import com.zalvaza.ad.tt.TTInterstitialAdSdk;
import com.zalvaza.ad.tt.TTNativeAdSdk;
import com.zalvaza.ad.tt.TTRewardedVideoAdSdk;
import com.zalvaza.ad.tx.TXBannerAdSdk;
import com.zalvaza.ad.tx.TXInterstitialAdSdk;
import com.zalvaza.ad.tx.TXNativeAdSdk;
import com.zalvaza.ad.tx.TXRewardedVideoAdSdk;
import com.zalvaza.lib.ZSConfig;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.sdk.R;
import com.zalvaza.sdk.model.ZSParam;

import java.util.HashMap;

public class ZSManager {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the
     * maps, counters and rotation positions below.
     */
    private static ZSManager instance;


    /**
     * Set by onCreate and passed to every wrapper constructor, so create methods must run after
     * onCreate.
     */
    private Activity mActivity = null;
    /**
     * An empty or null value here or in mTXAppId disables that network: every create method skips
     * its wrappers.
     */
    private String mTTAppId = null;
    private String mTXAppId = null;

    /**
     * Id counters are pre-incremented, so the first id of each kind is 1. onCreate does not reset
     * them, so ids keep growing across activities.
     */
    private int mBannerIndex = 0;
    private int mInterstitialIndex = 0;
    private int mNativeIndex = 0;

    /**
     * A given banner id may appear in both maps, in one, or in neither, depending on which app ids
     * and ad unit ids were non-empty at creation.
     */
    private HashMap<Integer, TTBannerAdSdk> mTTBannerAdMap = new HashMap<>();
    private HashMap<Integer, TXBannerAdSdk> mTXBannerAdMap = new HashMap<>();

    /**
     * Counts failure reports per interstitial id while a load is pending. The entry is removed
     * once an overall result has been reported.
     */
    private HashMap<Integer, Integer> mInterstitialAdRes = new HashMap<>();
    private HashMap<Integer, TTInterstitialAdSdk> mTTInterstitialAdMap = new HashMap<>();
    private HashMap<Integer, TXInterstitialAdSdk> mTXInterstitialAdMap = new HashMap<>();

    /**
     * Counts rewarded-video failure reports during a load, or holds -1 once a result has gone out
     * so that later reports are ignored until the next load.
     */
    private int mRewardedVideoAdRes = 0;
    private TTRewardedVideoAdSdk mTTRewardedVideoAdSdk = null;
    private TXRewardedVideoAdSdk mTXRewardedVideoAdSdk = null;

    private HashMap<Integer, TTNativeAdSdk> mTTNativeAdMap = new HashMap<>();
    private HashMap<Integer, TXNativeAdSdk> mTXNativeAdMap = new HashMap<>();

    /**
     * Number of failure reports needed before an overall load failure is reported: one per
     * network.
     */
    private int MAX_ADS = 2;
    //用于轮询
    private int bIdx = 0;
    /**
     * Like bIdx, these are positions in the matching ZSParam config list. They advance only when
     * the configured network's ad is shown (and on one rewarded fallback path), and the type
     * getters wrap them back to 0.
     */
    private int iIdx = 0;
    private int rIdx = 0;
    private int nIdx = 0;

    /**
     * No locking is used, so the instance is meant to be obtained from one thread.
     */
    public static ZSManager getInstance() {
        if (instance == null) {
            instance = new ZSManager();
        }
        return instance;
    }


    /**
     * Only the TT SDK is initialized here. The TX app id is stored and later handed to each TX
     * wrapper constructor.
     */
    public void initSdk(Application application, String ttAppId, String txAppId) {
        this.mTTAppId = ttAppId;
        this.mTXAppId = txAppId;
        //穿山甲 step1:接入网盟广告sdk的初始化操作
        if (TextUtils.isEmpty(this.mTTAppId)) {
            Logger.e("穿山甲广告APPId为空");
        } else {
            // The app name comes from the app's string resources, and debug logging follows
            // ZSConfig.isDebugEnable().
            TTAdSdk.init(application,
                    new TTAdConfig.Builder()
                            .appId(this.mTTAppId)
                            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(application.getResources().getString(R.string.app_name))
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(ZSConfig.isDebugEnable()) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                            .directDownloadNetworkType(4, 1) //允许直接下载的网络状态集合
                            .supportMultiProcess(true)//是否支持多进程
                            .needClearTaskReset()
                            .build());
        }

        // An empty TX id is only logged. Later create calls then build no TX wrappers.
        if (TextUtils.isEmpty(this.mTXAppId)) {
            Logger.e("腾讯广告APPId为空");
        }
    }


    /**
     * Forgets all banner, interstitial and native wrappers without calling destroy on them, and
     * rebinds to the new activity. Rewarded wrappers and the id counters are kept.
     */
    public void onCreate(Activity activity) {
        this.mActivity = activity;
        mTTBannerAdMap.clear();
        mTXBannerAdMap.clear();

        mInterstitialAdRes.clear();
        mTTInterstitialAdMap.clear();
        mTXInterstitialAdMap.clear();

        mTTNativeAdMap.clear();
        mTXNativeAdMap.clear();

        //穿山甲 step4:动态申请权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
    }

    /**
     * Returns the new id even when neither wrapper was built, for example when both ad unit ids
     * are empty. Show, hide and destroy on such an id find nothing to act on.
     */
    public int createBannerAd(String ttBannerAdId, String txBannerAdId, int x, int y, int width, int height, int ttAppearDuration) {
        mBannerIndex++;
        //创建广告实例
        if (!TextUtils.isEmpty(this.mTTAppId)) {//穿山甲banner广告
            if (!TextUtils.isEmpty(ttBannerAdId)) {
                TTBannerAdSdk ttBannerAdSdk = new TTBannerAdSdk(mActivity, mBannerIndex, ttBannerAdId, x, y, width, height, ttAppearDuration);
                mTTBannerAdMap.put(mBannerIndex, ttBannerAdSdk);
            }
        }

        if (!TextUtils.isEmpty(this.mTXAppId)) {//腾讯banner广告
            if (!TextUtils.isEmpty(txBannerAdId)) {
                // The TX wrapper also receives the TX app id and ttAppearDuration, with the
                // position and size arguments placed after the duration.
                TXBannerAdSdk txBannerAdSdk = new TXBannerAdSdk(mActivity, mBannerIndex, this.mTXAppId, txBannerAdId, ttAppearDuration, x, y, width, height);
                mTXBannerAdMap.put(mBannerIndex, txBannerAdSdk);
            }
        }
        return mBannerIndex;
    }

    public void showBannerAd(int adId) {

        TTBannerAdSdk ttBannerAdSdk = null;
        if (mTTBannerAdMap.containsKey(adId)) {
            ttBannerAdSdk = mTTBannerAdMap.get(adId);
        }
        TXBannerAdSdk txBannerAdSdk = null;
        if (mTXBannerAdMap.containsKey(adId)) {
            txBannerAdSdk = mTXBannerAdMap.get(adId);
        }
        //按配置轮询显示，否则穿山甲优先
        if (getBannerAdType() == ADType.TT && null != ttBannerAdSdk && ttBannerAdSdk.isAdValid()) {
            ttBannerAdSdk.show();
            bIdx++;
        } else if (getBannerAdType() == ADType.GDT && null != txBannerAdSdk && txBannerAdSdk.isAdValid()) {
            txBannerAdSdk.show();
            bIdx++;
        } else {
            // Fallback: TT is tried before TX. A loaded wrapper is shown and the method returns.
            // An unloaded one is asked to load. Shows made here leave bIdx unchanged.
            if (null != ttBannerAdSdk) {
                if (ttBannerAdSdk.isAdValid()) {
                    ttBannerAdSdk.show();
                    return;
                } else {
                    ttBannerAdSdk.load();
                }
            }

            if (txBannerAdSdk != null) {
                if (txBannerAdSdk.isAdValid()) {
                    txBannerAdSdk.show();
                    return;
                } else {
                    txBannerAdSdk.load();
                }
            }

            // Reached only when neither wrapper was loaded. It still calls show on the configured
            // network's wrapper if one exists, right after asking it to load.
            if (null != ttBannerAdSdk && getBannerAdType() == ADType.TT) {
                ttBannerAdSdk.show();
            } else if (null != txBannerAdSdk && getBannerAdType() == ADType.GDT) {
                txBannerAdSdk.show();
            }
        }
    }

    /**
     * Hides every wrapper stored under the id. Unknown ids do nothing.
     */
    public void hideBannerAd(int adId) {
        TTBannerAdSdk ttBannerAdSdk = null;
        if (mTTBannerAdMap.containsKey(adId)) {
            ttBannerAdSdk = mTTBannerAdMap.get(adId);
        }
        TXBannerAdSdk txBannerAdSdk = null;
        if (mTXBannerAdMap.containsKey(adId)) {
            txBannerAdSdk = mTXBannerAdMap.get(adId);
        }

        if (null != ttBannerAdSdk) {
            ttBannerAdSdk.hide();
        }
        if (null != txBannerAdSdk) {
            txBannerAdSdk.hide();
        }
    }

    /**
     * Removing from the maps after destroy means a second call with the same id finds nothing and
     * does nothing.
     */
    public void destroyBannerAd(int bannerId) {
        TTBannerAdSdk ttBannerAdSdk = null;
        if (mTTBannerAdMap.containsKey(bannerId)) {
            ttBannerAdSdk = mTTBannerAdMap.get(bannerId);
        }
        TXBannerAdSdk txBannerAdSdk = null;
        if (mTXBannerAdMap.containsKey(bannerId)) {
            txBannerAdSdk = mTXBannerAdMap.get(bannerId);
        }
        if (null != ttBannerAdSdk) {
            ttBannerAdSdk.destroy();
        }
        mTTBannerAdMap.remove(bannerId);

        if (null != txBannerAdSdk) {
            txBannerAdSdk.destroy();
        }
        mTXBannerAdMap.remove(bannerId);
    }

    /**
     * HashMap.get returns null for an unknown id, so the null checks cover ids that were never
     * created or were already destroyed.
     */
    public void setBannerAdTop(int bannerId, int top) {
        TTBannerAdSdk ttBannerAdSdk = mTTBannerAdMap.get(bannerId);
        TXBannerAdSdk txBannerAdSdk = mTXBannerAdMap.get(bannerId);
        if (null != ttBannerAdSdk) {
            ttBannerAdSdk.setTop(top);
        }
        if (null != txBannerAdSdk) {
            txBannerAdSdk.setTop(top);
        }
    }

    public void setBannerAdLeft(int bannerId, int left) {
        TTBannerAdSdk ttBannerAdSdk = mTTBannerAdMap.get(bannerId);
        TXBannerAdSdk txBannerAdSdk = mTXBannerAdMap.get(bannerId);
        if (null != ttBannerAdSdk) {
            ttBannerAdSdk.setLeft(left);
        }
        if (null != txBannerAdSdk) {
            txBannerAdSdk.setLeft(left);
        }
    }

    /**
     * Mirrors createBannerAd: the id always advances and is returned, whether or not any wrapper
     * was built.
     */
    public int createInterstitialAd(String ttInterstitialAdId, String txInterstitialAdId) {
        mInterstitialIndex++;

        //创建广告实例
        if (!TextUtils.isEmpty(this.mTTAppId)) {//穿山甲插屏广告
            if (!TextUtils.isEmpty(ttInterstitialAdId)) {
                TTInterstitialAdSdk ttInterstitialAdSdk = new TTInterstitialAdSdk(mActivity, mInterstitialIndex, ttInterstitialAdId);
                mTTInterstitialAdMap.put(mInterstitialIndex, ttInterstitialAdSdk);
            }
        }

        if (!TextUtils.isEmpty(this.mTXAppId)) {//腾讯插屏广告
            if (!TextUtils.isEmpty(txInterstitialAdId)) {
                TXInterstitialAdSdk txInterstitialAdSdk = new TXInterstitialAdSdk(mActivity, mInterstitialIndex, this.mTXAppId, txInterstitialAdId);
                mTXInterstitialAdMap.put(mInterstitialIndex, txInterstitialAdSdk);
            }
        }
        return mInterstitialIndex;

    }

    public void loadInterstitialAd(int adId) {
        // Starts a fresh failure count for this id. loadInterstitialAdRes ignores any report for
        // an id without an entry.
        mInterstitialAdRes.put(adId, 0);

        TTInterstitialAdSdk ttInterstitialAdSdk = null;
        if (mTTInterstitialAdMap.containsKey(adId)) {
            ttInterstitialAdSdk = mTTInterstitialAdMap.get(adId);
        }
        TXInterstitialAdSdk txInterstitialAdSdk = null;
        if (mTXInterstitialAdMap.containsKey(adId)) {
            txInterstitialAdSdk = mTXInterstitialAdMap.get(adId);
        }

        if (null != ttInterstitialAdSdk) {
            ttInterstitialAdSdk.load();
        } else {
            // A missing wrapper counts as an immediate failure. With neither wrapper present, the
            // two calls bring the count to MAX_ADS (2), and a load failure is reported at once.
            loadInterstitialAdRes(adId, false);
        }

        if (null != txInterstitialAdSdk) {
            txInterstitialAdSdk.load();
        } else {
            loadInterstitialAdRes(adId, false);
        }
    }

    /**
     * Collects per-network load results for one interstitial id. The first success is reported
     * immediately and ends the round. Failures are counted, and only the second one reports
     * failure. Example: TT fails (count 1), then TX succeeds, so true is reported and the entry
     * removed.
     */
    public void loadInterstitialAdRes(int adId, boolean res) {
        if (mInterstitialAdRes.containsKey(adId)) {
            if (res) {
                mInterstitialAdRes.remove(adId);
                com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().interstitialAdLoad(adId, true);
            } else {
                // Unboxing is safe here because containsKey was checked above.
                int count = mInterstitialAdRes.get(adId) + 1;
                mInterstitialAdRes.put(adId, count);
                if (count == MAX_ADS) {
                    mInterstitialAdRes.remove(adId);
                    com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().interstitialAdLoad(adId, false);
                }
            }
        }
    }

    /**
     * Same selection as showBannerAd: the configured network if loaded, otherwise TT then TX.
     * Fallback shows do not advance iIdx.
     */
    public void showInterstitialAd(int adId) {
        TTInterstitialAdSdk ttInterstitialAdSdk = null;
        if (mTTInterstitialAdMap.containsKey(adId)) {
            ttInterstitialAdSdk = mTTInterstitialAdMap.get(adId);
        }
        TXInterstitialAdSdk txInterstitialAdSdk = null;
        if (mTXInterstitialAdMap.containsKey(adId)) {
            txInterstitialAdSdk = mTXInterstitialAdMap.get(adId);
        }
        //按配置轮询显示，否则穿山甲优先
        if (getInterstitialAdType() == ADType.TT && null != ttInterstitialAdSdk && ttInterstitialAdSdk.isAdValid()) {
            ttInterstitialAdSdk.show();
            iIdx++;
        } else if (getInterstitialAdType() == ADType.GDT && null != txInterstitialAdSdk && txInterstitialAdSdk.isAdValid()) {
            txInterstitialAdSdk.show();
            iIdx++;
        } else {
            if (null != ttInterstitialAdSdk) {
                if (ttInterstitialAdSdk.isAdValid()) {
                    ttInterstitialAdSdk.show();
                    return;
                } else {
                    ttInterstitialAdSdk.load();
                }
            }
            if (txInterstitialAdSdk != null) {
                if (txInterstitialAdSdk.isAdValid()) {
                    txInterstitialAdSdk.show();
                    return;
                } else {
                    txInterstitialAdSdk.load();
                }
            }
            // Reached only when no wrapper was loaded. Loads have been requested, but the show is
            // reported as failed right away.
            com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().interstitialAdShow(adId, false);
        }
    }

    public void destroyInterstitialAd(int adId) {
        TTInterstitialAdSdk ttInterstitialAdSdk = null;
        if (mTTInterstitialAdMap.containsKey(adId)) {
            ttInterstitialAdSdk = mTTInterstitialAdMap.get(adId);
        }
        TXInterstitialAdSdk txInterstitialAdSdk = null;
        if (mTXInterstitialAdMap.containsKey(adId)) {
            txInterstitialAdSdk = mTXInterstitialAdMap.get(adId);
        }

        if (null != ttInterstitialAdSdk) {
            ttInterstitialAdSdk.destroy();
        }
        mTTInterstitialAdMap.remove(adId);

        if (null != txInterstitialAdSdk) {
            txInterstitialAdSdk.destroy();
        }
        mTXInterstitialAdMap.remove(adId);
    }


    /**
     * One wrapper per network is kept for the whole app. A second call does nothing for a network
     * that already has a wrapper, even if its ad unit id differs.
     */
    public void createRewardedVideoAd(String ttRewardedVideoAdId, String txRewardedVideoAdId) {
        //创建广告实例
        if (null == mTTRewardedVideoAdSdk && !TextUtils.isEmpty(this.mTTAppId)) {//穿山甲激励视频广告
            if (!TextUtils.isEmpty(ttRewardedVideoAdId)) {
                mTTRewardedVideoAdSdk = new TTRewardedVideoAdSdk(mActivity, ttRewardedVideoAdId, "");
            }
        }

        if (null == mTXRewardedVideoAdSdk && !TextUtils.isEmpty(this.mTXAppId)) {//腾讯激励视频广告
            if (!TextUtils.isEmpty(txRewardedVideoAdId)) {
                mTXRewardedVideoAdSdk = new TXRewardedVideoAdSdk(mActivity, this.mTXAppId, txRewardedVideoAdId);
            }
        }

    }

    /**
     * Resets the counter, then gathers one result per network. TT already being loaded reports
     * success and returns before TX is touched.
     */
    public void loadRewardedVideoAd() {
        mRewardedVideoAdRes = 0;

        if (null != mTTRewardedVideoAdSdk) {
            if (mTTRewardedVideoAdSdk.isAdValid()) {//已经存在
                loadRewardedVideoAdRes(true);
                return;
            } else {
                mTTRewardedVideoAdSdk.load();
            }
        } else {
            // A missing TT wrapper counts as one failure. If TX is also missing, the second
            // failure reaches MAX_ADS and reports the load as failed.
            loadRewardedVideoAdRes(false);
        }

        if (null != mTXRewardedVideoAdSdk) {
            if (mTXRewardedVideoAdSdk.isAdValid()) {//已经存在
                loadRewardedVideoAdRes(true);
            } else {
                mTXRewardedVideoAdSdk.load();
            }
        } else {
            loadRewardedVideoAdRes(false);
        }
    }

    /**
     * Once a result has been reported, the counter is -1, so further reports from wrappers are
     * ignored until loadRewardedVideoAd resets it to 0.
     */
    public void loadRewardedVideoAdRes(boolean res) {
        if (mRewardedVideoAdRes >= 0) {
            if (res) {
                com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().rewardedVideoAdLoad(true);
                mRewardedVideoAdRes = -1;
            } else {
                mRewardedVideoAdRes++;
                if (mRewardedVideoAdRes == MAX_ADS) {
                    com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().rewardedVideoAdLoad(false);
                    mRewardedVideoAdRes = -1;
                }
            }
        }
    }

    /**
     * Same order as the other show methods. Here a TT fallback show also advances rIdx, while a TX
     * fallback show does not.
     */
    public void showRewardedVideoAd() {

        //按配置轮询显示，否则穿山甲优先
        if (getRewardedVideoAdType() == ADType.TT && null != mTTRewardedVideoAdSdk && mTTRewardedVideoAdSdk.isAdValid()) {
            mTTRewardedVideoAdSdk.show();
            rIdx++;
        } else if (getRewardedVideoAdType() == ADType.GDT && null != mTXRewardedVideoAdSdk && mTXRewardedVideoAdSdk.isAdValid()) {
            mTXRewardedVideoAdSdk.show();
            rIdx++;
        } else {
            if (null != mTTRewardedVideoAdSdk) {
                if (mTTRewardedVideoAdSdk.isAdValid()) {
                    mTTRewardedVideoAdSdk.show();
                    rIdx++;
                    return;
                } else {
                    mTTRewardedVideoAdSdk.load();
                }
            }

            if (null != mTXRewardedVideoAdSdk) {
                if (mTXRewardedVideoAdSdk.isAdValid()) {
                    mTXRewardedVideoAdSdk.show();
                    return;
                } else {
                    mTXRewardedVideoAdSdk.load();
                }
            }

            // No wrapper was loaded. The show is reported as failed even though loads were just
            // requested.
            com.zalvaza.sdk.manager.ZSManager.getInstance().getEval().rewardedVideoAdShow(false);
        }
    }


    /**
     * Clearing the fields lets a later createRewardedVideoAd build fresh wrappers, since creation
     * only happens while a field is null.
     */
    public void destroyRewardedAd() {
        if (null != mTTRewardedVideoAdSdk) {
            mTTRewardedVideoAdSdk.destroy();
            mTTRewardedVideoAdSdk = null;
        }

        if (null != mTXRewardedVideoAdSdk) {
            mTXRewardedVideoAdSdk.destroy();
            mTXRewardedVideoAdSdk = null;
        }

    }

    /**
     * Unlike banners, width and height are floats and there is no appear-duration argument. The id
     * advances whether or not a wrapper is built.
     */
    public int createNativeAd(String ttNativeAdId, String txNativeAdId, int x, int y, float width, float height) {
        mNativeIndex++;

        {//穿山甲信息流广告
            if (!TextUtils.isEmpty(this.mTTAppId)) {
                if (!TextUtils.isEmpty(ttNativeAdId)) {
                    TTNativeAdSdk ttNativeAdSdk = new TTNativeAdSdk(mActivity, mNativeIndex, ttNativeAdId, x, y, width, height);
                    mTTNativeAdMap.put(mNativeIndex, ttNativeAdSdk);
                }
            }
        }

        {//腾讯信息流广告
            if (!TextUtils.isEmpty(this.mTXAppId)) {
                if (!TextUtils.isEmpty(txNativeAdId)) {
                    TXNativeAdSdk txNativeAdSdk = new TXNativeAdSdk(mActivity, mNativeIndex, this.mTXAppId, txNativeAdId, x, y, width, height);
                    mTXNativeAdMap.put(mNativeIndex, txNativeAdSdk);
                }
            }
        }

        return mNativeIndex;
    }

    /**
     * Same selection as showBannerAd, rotating through native_ad_config with nIdx.
     */
    public void showNativeAd(int adId) {

        TTNativeAdSdk ttNativeAdSdk = null;
        if (mTTNativeAdMap.containsKey(adId)) {
            ttNativeAdSdk = mTTNativeAdMap.get(adId);
        }
        TXNativeAdSdk txNativeAdSdk = null;
        if (mTXNativeAdMap.containsKey(adId)) {
            txNativeAdSdk = mTXNativeAdMap.get(adId);
        }
        //按配置轮询显示，否则穿山甲优先
        if (getNativeAdType() == ADType.TT && null != ttNativeAdSdk && ttNativeAdSdk.isAdValid()) {
            ttNativeAdSdk.show();
            nIdx++;
        } else if (getNativeAdType() == ADType.GDT && null != txNativeAdSdk && txNativeAdSdk.isAdValid()) {
            txNativeAdSdk.show();
            nIdx++;
        } else {
            if (null != ttNativeAdSdk) {
                if (ttNativeAdSdk.isAdValid()) {
                    ttNativeAdSdk.show();
                    return;
                } else {
                    ttNativeAdSdk.load();
                }
            }

            if (txNativeAdSdk != null) {
                if (txNativeAdSdk.isAdValid()) {
                    txNativeAdSdk.show();
                    return;
                } else {
                    txNativeAdSdk.load();
                }
            }

            // As with banners, when neither ad was loaded, show is still called on the configured
            // network's wrapper after its load request.
            if (null != ttNativeAdSdk && getNativeAdType() == ADType.TT) {
                ttNativeAdSdk.show();
            } else if (null != txNativeAdSdk && getNativeAdType() == ADType.GDT) {
                txNativeAdSdk.show();
            }
        }
    }

    /**
     * Each network's lookup and hide run independently, so a wrapper for only one network is still
     * hidden.
     */
    public void hideNativeAd(int adId) {

        TTNativeAdSdk ttNativeAdSdk = null;
        if (mTTNativeAdMap.containsKey(adId)) {
            ttNativeAdSdk = mTTNativeAdMap.get(adId);
        }
        if (null != ttNativeAdSdk) {
            ttNativeAdSdk.hide();
        }

        TXNativeAdSdk txNativeAdSdk = null;
        if (mTXNativeAdMap.containsKey(adId)) {
            txNativeAdSdk = mTXNativeAdMap.get(adId);
        }
        if (null != txNativeAdSdk) {
            txNativeAdSdk.hide();
        }
    }

    /**
     * Each wrapper is destroyed before its map entry is removed. Repeated calls with the same id
     * do nothing.
     */
    public void destroyNativeAd(int adId) {

        TTNativeAdSdk ttNativeAdSdk = null;
        if (mTTNativeAdMap.containsKey(adId)) {
            ttNativeAdSdk = mTTNativeAdMap.get(adId);
        }
        if (null != ttNativeAdSdk) {
            ttNativeAdSdk.destroy();
        }
        mTTNativeAdMap.remove(adId);

        TXNativeAdSdk txNativeAdSdk = null;
        if (mTXNativeAdMap.containsKey(adId)) {
            txNativeAdSdk = mTXNativeAdMap.get(adId);
        }
        if (null != txNativeAdSdk) {
            txNativeAdSdk.destroy();
        }
        mTXNativeAdMap.remove(adId);
    }

    /**
     * Applies the same top offset to both networks' wrappers, so whichever one is shown keeps the
     * position.
     */
    public void setNativeAdTop(int adId, int top) {

        TTNativeAdSdk ttNativeAdSdk = null;
        if (mTTNativeAdMap.containsKey(adId)) {
            ttNativeAdSdk = mTTNativeAdMap.get(adId);
        }
        if (null != ttNativeAdSdk) {
            ttNativeAdSdk.setTop(top);
        }

        TXNativeAdSdk txNativeAdSdk = null;
        if (mTXNativeAdMap.containsKey(adId)) {
            txNativeAdSdk = mTXNativeAdMap.get(adId);
        }
        if (null != txNativeAdSdk) {
            txNativeAdSdk.setTop(top);
        }
    }

    /**
     * Same pattern as setNativeAdTop, for the left offset.
     */
    public void setNativeAdLeft(int adId, int left) {

        TTNativeAdSdk ttNativeAdSdk = null;
        if (mTTNativeAdMap.containsKey(adId)) {
            ttNativeAdSdk = mTTNativeAdMap.get(adId);
        }
        if (null != ttNativeAdSdk) {
            ttNativeAdSdk.setLeft(left);
        }

        TXNativeAdSdk txNativeAdSdk = null;
        if (mTXNativeAdMap.containsKey(adId)) {
            txNativeAdSdk = mTXNativeAdMap.get(adId);
        }
        if (null != txNativeAdSdk) {
            txNativeAdSdk.setLeft(left);
        }
    }



    /**
     * Has no body. Wrappers are released only through the destroy methods above.
     */
    public void onDestroy(){

    }



    /**
     * 广告类型
     */
    private enum ADType {
        /**
         * TT stands for config value 1 and the TT wrappers, and GDT for value 2 and the TX
         * wrappers.
         */
        TT, GDT
    }

    /**
     * 获取banner广告加载配置
     *
     * @return 广告类型
     */
    private ADType getBannerAdType() {

        // An empty config list means TT always comes first.
        if (ZSParam.banner_ad_config.size() == 0) {
            return ADType.TT;
        } else {
            // Wraps the rotation when it has run past the end or the list has shrunk. Example: a
            // size-3 list with bIdx 3 goes back to slot 0.
            if (bIdx >= ZSParam.banner_ad_config.size()) {
                bIdx = 0;
            }
            // Any value other than 1 or 2 falls back to TT.
            if (ZSParam.banner_ad_config.get(bIdx) == 1) {
                return ADType.TT;
            } else if (ZSParam.banner_ad_config.get(bIdx) == 2) {
                return ADType.GDT;
            } else {
                return ADType.TT;
            }
        }
    }


    /**
     * 获取插页广告加载配置
     *
     * @return 广告类型
     */
    private ADType getInterstitialAdType() {

        // Same rule as getBannerAdType, using interstitial_ad_config and iIdx.
        if (ZSParam.interstitial_ad_config.size() == 0) {
            return ADType.TT;
        } else {
            if (iIdx >= ZSParam.interstitial_ad_config.size()) {
                iIdx = 0;
            }
            if (ZSParam.interstitial_ad_config.get(iIdx) == 1) {
                return ADType.TT;
            } else if (ZSParam.interstitial_ad_config.get(iIdx) == 2) {
                return ADType.GDT;
            } else {
                return ADType.TT;
            }
        }
    }

    /**
     * 获取激励视频广告加载配置
     *
     * @return 广告类型
     */
    private ADType getRewardedVideoAdType() {

        // Same rule, using rewarded_video_ad_config and rIdx.
        if (ZSParam.rewarded_video_ad_config.size() == 0) {
            return ADType.TT;
        } else {
            if (rIdx >= ZSParam.rewarded_video_ad_config.size()) {
                rIdx = 0;
            }
            if (ZSParam.rewarded_video_ad_config.get(rIdx) == 1) {
                return ADType.TT;
            } else if (ZSParam.rewarded_video_ad_config.get(rIdx) == 2) {
                return ADType.GDT;
            } else {
                return ADType.TT;
            }
        }
    }

    /**
     * 获取原生广告加载配置
     *
     * @return 广告类型
     */
    private ADType getNativeAdType() {

        // Same rule, using native_ad_config and nIdx.
        if (ZSParam.native_ad_config.size() == 0) {
            return ADType.TT;
        } else {
            if (nIdx >= ZSParam.native_ad_config.size()) {
                nIdx = 0;
            }
            if (ZSParam.native_ad_config.get(nIdx) == 1) {
                return ADType.TT;
            } else if (ZSParam.native_ad_config.get(nIdx) == 2) {
                return ADType.GDT;
            } else {
                return ADType.TT;
            }
        }
    }

}
