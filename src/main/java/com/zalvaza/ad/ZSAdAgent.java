/*
 * Gives static entry points for ads from two ad networks, each with its own app id and ad unit
 * ids, and hands every call on to the ZSManager singleton. initSdk passes in the Application,
 * onCreate an Activity, and onDestroy closes the pair. Banner, interstitial and native ads are
 * each made from a pair of unit ids and return an int id, which the later load, show, hide,
 * position and destroy calls take, so a create call must come first. Rewarded video returns no id,
 * and its calls take none.
 */
package com.zalvaza.ad;

import android.app.Activity;
import android.app.Application;

import com.zalvaza.ad.manager.ZSManager;

/**
 * Holds no fields; each method only calls the matching ZSManager method, so every call here works
 * on that one shared instance.
 */
public class ZSAdAgent {

    //初始化sdk
    public static void initSdk(Application application, String ttAppId, String txAppId) {
        ZSManager.getInstance().initSdk(application, ttAppId, txAppId);
    }

    /**
     * Paired with onDestroy below, which takes no Activity.
     */
    public static void onCreate(Activity activity) {
        ZSManager.getInstance().onCreate(activity);
    }

    public static void onDestroy() {
        ZSManager.getInstance().onDestroy();
    }

    /**
     * Returns the id that showBannerAd, hideBannerAd, destroyBannerAd and the two position setters
     * take; ttAppearDuration is forwarded as is.
     */
    public static int createBannerAd(String ttBannerAdId, String txBannerAdId, int x, int y, int width, int height, int ttAppearDuration) {
        return ZSManager.getInstance().createBannerAd(ttBannerAdId, txBannerAdId, x, y, width, height, ttAppearDuration);
    }

    /**
     * 显示Banner广告
     *
     * @param id
     */
    public static void showBannerAd(int id) {
        ZSManager.getInstance().showBannerAd(id);
    }

    /**
     * 隐藏Banner广告
     *
     * @param id
     */
    public static void hideBannerAd(int id) {
        ZSManager.getInstance().hideBannerAd(id);
    }

    public static void destroyBannerAd(int id) {
        ZSManager.getInstance().destroyBannerAd(id);
    }

    /**
     * 设置Banner位置
     */

    public static void setBannerAdTop(int top,int id) {
        // Here top comes before id, the reverse of setNativeAdTop and of ZSManager.setBannerAdTop.
        ZSManager.getInstance().setBannerAdTop(id,top);

    }

    /**
     * As in setBannerAdTop, left comes before id here, and the two are swapped when forwarded to
     * ZSManager.
     */
    public static void setBannerAdLeft(int left,int id) {
        ZSManager.getInstance().setBannerAdLeft(id,left);

    }

    /**************************************************************************************************************************************/
    //插屏广告
    public static int createInterstitialAd(String ttInterstitialAdId, String txInterstitialAdId) {
        // Returns the id that loadInterstitialAd, showInterstitialAd and destroyInterstitialAd
        // take; loading is a separate call from showing.
        return ZSManager.getInstance().createInterstitialAd(ttInterstitialAdId, txInterstitialAdId);
    }

    /**
     * 加载插屏
     *
     * @param id
     */

    public static void loadInterstitialAd(int id) {
        ZSManager.getInstance().loadInterstitialAd(id);
    }

    /**
     * 展示插屏
     */
    public static void showInterstitialAd(int id) {
        ZSManager.getInstance().showInterstitialAd(id);
    }

    /**
     * 销毁插屏
     *
     * @param id
     */
    public static void destroyInterstitialAd(int id) {
        ZSManager.getInstance().destroyInterstitialAd(id);
    }

    /**************************************************************************************************************************************/

    //激励视频

    public static void createRewardedVideoAd(String ttRewardedVideoAdId, String txRewardedVideoAdId) {
        // Returns nothing, unlike the other create methods, so the load, show and destroy calls
        // below take no id.
        ZSManager.getInstance().createRewardedVideoAd(ttRewardedVideoAdId, txRewardedVideoAdId);
    }


    public static void loadRewardedVideoAd() {
        ZSManager.getInstance().loadRewardedVideoAd();
    }

    public static void showRewardedVideoAd() {
        ZSManager.getInstance().showRewardedVideoAd();
    }

    /**
     * 销毁激励视频
     */
    public static void destroyRewardedAd() {
        ZSManager.getInstance().destroyRewardedAd();
    }

    /**
     * 创建原生广告
     *
     * @param ttNativeAdId
     * @param txNativeAdId
     */
    public static int createNativeAd(String ttNativeAdId, String txNativeAdId, int x, int y, float width, float height) {
        // Unlike the banner, width and height are floats here. The returned id is used by the
        // other native calls.
        return ZSManager.getInstance().createNativeAd(ttNativeAdId, txNativeAdId, x, y, width, height);
    }

    /**
     * 显示原生广告
     *
     * @param id
     */
    public static void showNativeAd(int id) {
        ZSManager.getInstance().showNativeAd(id);
    }

    /**
     * 隐藏广告
     *
     * @param id
     */
    public static void hideNativeAd(int id) {
        ZSManager.getInstance().hideNativeAd(id);
    }

    /** 销毁原生广告
     *
     * @param id
     */
    public static void destroyNativeAd(int id) {
        ZSManager.getInstance().destroyNativeAd(id);
    }


    /**
     * 设置原生位置 top
     * @param id
     * @param top
     */
    public static void setNativeAdTop(int id, int top) {
        // Takes id first and forwards both in the same order, unlike the banner setters.
        ZSManager.getInstance().setNativeAdTop(id,top);
    }

    /**
     * 设置原生位置 left
     * @param id
     * @param left
     */
    public static void setNativeAdLeft(int id, int left) {
        ZSManager.getInstance().setNativeAdLeft(id,left);
    }
}
