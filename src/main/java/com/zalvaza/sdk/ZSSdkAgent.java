/*
 * Forwards the app's lifecycle calls and the game's requests to the ZSManager singleton,
 * ZSAdAgent, ZSPortalAgent and WeiXin, and reports results to the game through the object from
 * ZSManager.getEval(). Ad unit ids are read from ZSParam at the moment of each create call, so
 * whatever the config holds then is what gets passed. onCreate registers the connectivity receiver
 * only once ZSManager reports init, so initSdk belongs before it. Portal, network, clipboard and
 * authorize results arrive later, from listeners or the UI thread, never as return values.
 */
package com.zalvaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalvaza.ad.ZSAdAgent;
import com.zalvaza.gameportal.ZSPortalAgent;
import com.zalvaza.lib.ZSConfig;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.sdk.authorize.WeiXin;
import com.zalvaza.sdk.manager.ZSManager;
import com.zalvaza.sdk.model.ZSParam;

/**
 * Static entry point of the SDK for the app and for the game's JS; each call hands on to the
 * managers, and events come back through JSEvalCallback (as JS) and JAVAEvalCallback.
 */
public class ZSSdkAgent {

    /** The application context the connectivity receiver is registered on, so a new activity adds no second one. */
    private static Context networkContext;

    public static void setDebug(boolean debug) {
        ZSConfig.setDebugEnable(debug);
    }

    public static void attachBaseContext(Context base) {
        ZSManager.getInstance().attachBaseContext(base);
    }

    public static void initSdk(Application app) {
        ZSManager.getInstance().initSdk(app);
    }

    /**
     * Registers at most one receiver per application context: networkContext remembers the context
     * already used, so another activity of the same app skips registration. If init is not done
     * yet, nothing is registered, and a later onCreate after init does it.
     */
    public static void onCreate(Activity activity) {
        ZSManager.getInstance().onCreate(activity);
        if (ZSManager.getInstance().isInit() && networkContext != activity.getApplicationContext()) {
            networkContext = activity.getApplicationContext();
            networkContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // getActiveNetworkInfo can return null when no network is active, which the
                    // next line treats as offline.
                    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    boolean online = info != null && info.isConnected();
                    // Any connected type other than Wi-Fi is reported as "mobile", so a connected
                    // Ethernet link gives online=true with type "mobile"; offline always gives
                    // "none".
                    String type = !online ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
                    ZSManager.getInstance().getEval().onNetworkStatusChange(online, type);
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void onResume() {
        ZSManager.getInstance().onResume();
        // The game hears onShow only after the manager's own resume; onPause below keeps the same
        // order with onHide.
        ZSManager.getInstance().getEval().onShow();
    }

    public static void onPause() {
        ZSManager.getInstance().onPause();
        ZSManager.getInstance().getEval().onHide();
    }

    public static void afterPermission() {
        ZSManager.getInstance().afterPermission();
    }

    public static void onJSEvent(JSEvalCallback call) {
        ZSManager.getInstance().onJSEvent(call);
    }

    public static void offJSEvent(JSEvalCallback call) {
        ZSManager.getInstance().offJSEvent(call);
    }

    public static void onJAVAEvent(JAVAEvalCallback call) {
        ZSManager.getInstance().onJAVAEvent(call);
    }

    public static void offJAVAEvent(JAVAEvalCallback call) {
        ZSManager.getInstance().offJAVAEvent(call);
    }

    public static void setGameLoad(GameLoadResult result) {
        ZSManager.getInstance().setGameLoad(result);
    }

    /**
     * Called by the game's JS once it has loaded.
     */
    public static void gameLoadResult() {
        ZSManager.getInstance().getEval().gameLoadResult();
    }

    /**
     * Login rests on the MSA id (OAID).
     */
    public static void login() {
        String oaId = ZSManager.getInstance().getOAId();
        // An empty or null OAID is only logged; onLogin still runs with the value as it is, so the
        // game can receive an empty or null id.
        if (TextUtils.isEmpty(oaId)) {
            Logger.e("oaId为空");
        }
        ZSManager.getInstance().getEval().onLogin(oaId);
    }

    public static void authorize() {
        WeiXin.authorize();
    }

    public static void getClipBoardData() {
        // Needs a current activity from ZSManager; the clipboard is read on that activity's UI
        // thread and the result reaches the game from there.
        final Activity activity = ZSManager.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                // Only the first item counts: no clip, no items, or a first item without text all
                // give the game an empty string.
                CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
                ZSManager.getInstance().getEval().onClipBoardData(text == null ? "" : text.toString());
            }
        });
    }

    public static int createBannerAd(int left, int top, int width, int height, int adIntervals) {
        // Returns the id ZSAdAgent gives the banner, which its later show, hide, move and destroy
        // calls take; both the TT and TX unit ids go in and adIntervals is passed on unchanged.
        return ZSAdAgent.createBannerAd(ZSParam.tt_banner_ad_id, ZSParam.tx_banner_ad_id, left, top, width, height, adIntervals);
    }

    public static int createInterstitialAd() {
        return ZSAdAgent.createInterstitialAd(ZSParam.tt_interstitial_ad_id, ZSParam.tx_interstitial_ad_id);
    }

    public static void createRewardedVideoAd() {
        ZSAdAgent.createRewardedVideoAd(ZSParam.tt_rewarded_video_ad_id, ZSParam.tx_rewarded_video_ad_id);
    }

    /**
     * Width and height are floats here, unlike the banner; the returned id is used the same way.
     */
    public static int createNativeAd(int left, int top, float width, float height) {
        return ZSAdAgent.createNativeAd(ZSParam.tt_native_ad_id, ZSParam.tx_native_ad_id, left, top, width, height);
    }

    public static void loadGamePortal() {
        ZSPortalAgent.load(new ZSPortalAgent.ZSLoadListener() {
            @Override
            public void onSuccess(String data) {
                // Type 1 carries the portal data and type 0 the error message, both in the same
                // string parameter.
                ZSManager.getInstance().getEval().onGamePortalData(1, data);
            }

            @Override
            public void onFail(String errorMsg) {
                ZSManager.getInstance().getEval().onGamePortalData(0, errorMsg);
            }
        });
    }

    public static void navigateToGame(int id) {
        ZSPortalAgent.navigateToGame(ZSManager.getInstance().getActivity(), id, new ZSPortalAgent.ZSNavigateListener() {
            @Override
            public void onDownloadStart(int id) {
                // Type codes: 0 failed, 1 download started, 2 downloaded, 3 navigated; the game id
                // goes in as the second argument and any error message is dropped.
                ZSManager.getInstance().getEval().onGamePortalListener(1, id);
            }

            @Override
            public void onFail(int id, String errorMsg) {
                ZSManager.getInstance().getEval().onGamePortalListener(0, id);
            }

            @Override
            public void onDownloadSuccess(int id) {
                ZSManager.getInstance().getEval().onGamePortalListener(2, id);
            }

            @Override
            public void onNavigateSuccess(int id) {
                ZSManager.getInstance().getEval().onGamePortalListener(3, id);
            }
        });
    }

    /**
     * Receives each piece of JS the SDK wants the game to run.
     */
    public interface JSEvalCallback {
        void onCallJS(String jsCode);
    }

    public interface GameLoadResult {
        void onResult();
    }

    public interface JAVAEvalCallback {
        void onShow();

        void onHide();

        /**
         * Called from login() with the OAID, not a WeChat id.
         */
        void onLogin(String openId);

        void onBannerAdResize(int bannerId, int width, int height);

        void onBannerAdLoad(int bannerId);

        void bannerAdShow(int bannerId, boolean show);

        void onBannerAdError(int bannerId, int code, String msg);

        void interstitialAdLoad(int interstitialId, boolean load);

        void onInterstitialAdLoad(int interstitialId);

        void interstitialAdShow(int interstitialId, boolean show);

        void onInterstitialAdError(int interstitialId, int code, String msg);

        void onInterstitialAdClose(int interstitialId);

        void rewardedVideoAdLoad(boolean load);

        void onRewardedVideoAdLoad();

        void rewardedVideoAdShow(boolean show);

        void onRewardedVideoAdClose(boolean over);

        void onRewardedVideoAdError(int code, String msg);

        void onNativeAdResize(int nativeId, int width, int height);

        void onNativeAdLoad(int nativeId);

        void nativeAdShow(int nativeId, boolean show);

        void onNativeAdError(int nativeId, int code, String msg);

        /**
         * type is "none", "wifi" or "mobile", as derived in the receiver onCreate registers.
         */
        void onNetworkStatusChange(boolean online, String type);

        void onClipBoardData(String data);

        void onGamePortalData(int type, String data);

        void onGamePortalListener(int type, int what);

        void gameLoadResult();

        /**
         * code is WeChat's errCode; authCode is empty when the response has no auth code, and msg
         * is empty when errStr is null.
         */
        void onAuthorize(int code, String authCode, String msg);
    }
}
