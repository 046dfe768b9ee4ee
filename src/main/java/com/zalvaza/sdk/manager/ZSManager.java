/*
 * Keeps one shared manager that sets up the game SDK and relays its events. attachBaseContext runs
 * first, then initSdk, which reads the app id, channel and secret from the manifest meta-data,
 * starts the X5, MSA and image-loader libraries and asks the server for parameters. When that
 * answer arrives, the ad, WeiXin, Bugly and portal SDKs start, and Mta and TrackingSdk start once
 * afterPermission has also been called. onCreate stores the activity only after initSdk succeeded.
 * Every event given to the dispatcher from getEval goes to the registered JavaScript callbacks as
 * a script string and to the registered Java callbacks with its raw arguments.
 */
package com.zalvaza.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.QbSdk;
import com.zalvaza.ad.ZSAdAgent;
import com.zalvaza.gameportal.ZSPortalAgent;
import com.zalvaza.lib.ZSConfig;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.lib.util.ZSUtils;
import com.zalvaza.sdk.ZSSdkAgent;
import com.zalvaza.sdk.ZSSdkProxy;
import com.zalvaza.sdk.authorize.WeiXin;
import com.zalvaza.sdk.model.ZSParam;
import com.zalvaza.sdk.net.ZSSdkHttp;
import com.zalvaza.sdk.statistics.Bugly;
import com.zalvaza.sdk.statistics.Mta;
import com.zalvaza.sdk.statistics.TrackingSdk;
import com.zalvaza.sdk.statistics.Turbo;

import java.util.ArrayList;

public class ZSManager {
    /**
     * Made on the first getInstance call and shared by every caller after that.
     */
    private static ZSManager instance;
    private Application app = null;
    private Activity activity = null;
    /**
     * Set only by onCreate, after initSdk has succeeded; isInit reports it.
     */
    private boolean initActivity = false;
    /**
     * Stays empty until the MSA listener reports support and supplies an OAID, which may happen
     * after initSdk returns.
     */
    private String oaId = "";
    /**
     * Run on the stored activity's UI thread each time gameLoadResult is dispatched.
     */
    private ZSSdkAgent.GameLoadResult result = null;

    // Forwards each event to the registered JS callbacks as a script call and to the registered Java callbacks
    private ZSSdkAgent.JAVAEvalCallback mCallback = new ZSSdkAgent.JAVAEvalCallback() {
        @Override
        public void onShow() {
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                // Each JS string calls a function on the page's global zs object, and every JS
                // callback gets the same string before any Java callback runs.
                call.onCallJS("zs.callOnShow();");
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onShow();
            }
        }

        @Override
        public void onHide() {
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS("zs.callOnHide();");
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onHide();
            }
        }

        @Override
        public void onLogin(String openId) {
            // The openId goes in as Base64 with NO_WRAP, whose alphabet has no quotes or line
            // breaks, so any value fits inside the single-quoted JS literal; for example "ab"
            // becomes zs.callLogin('YWI='). Java callbacks get the raw openId.
            String js = String.format("zs.callLogin('%s');", Base64.encodeToString(openId.getBytes(), Base64.NO_WRAP));
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onLogin(openId);
            }
        }

        @Override
        public void onBannerAdResize(int bannerId, int width, int height) {
            // Numbers are written with %d and need no encoding; bannerId 2 at 320 by 50 gives
            // zs.callOnBannerAdResize(2,320,50);.
            String js = String.format("zs.callOnBannerAdResize(%d,%d,%d);", bannerId, width, height);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onBannerAdResize(bannerId, width, height);
            }
        }

        @Override
        public void onBannerAdLoad(int bannerId) {
            String js = String.format("zs.callOnBannerAdLoad(%d)", bannerId);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onBannerAdLoad(bannerId);
            }
        }

        @Override
        public void bannerAdShow(int bannerId, boolean show) {
            // %b prints true or false, which are also JavaScript boolean literals.
            String js = String.format("zs.callBannerAdShow(%d,%b);", bannerId, show);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.bannerAdShow(bannerId, show);
            }
        }

        @Override
        public void onBannerAdError(int bannerId, int code, String msg) {
            // Free-text messages are Base64-encoded for the same reason as the login openId, so
            // the JS side has to decode them.
            String msgEncoded = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callBannerAdError(%d,%d,'%s');", bannerId, code, msgEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onBannerAdError(bannerId, code, msg);
            }
        }

        @Override
        public void interstitialAdLoad(int interstitialId, boolean load) {
            String js = String.format("zs.callInterstitialAdLoad(%d,%b);", interstitialId, load);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.interstitialAdLoad(interstitialId, load);
            }
        }

        @Override
        public void onInterstitialAdLoad(int interstitialId) {
            String js = String.format("zs.callOnInterstitialAdLoad(%d);", interstitialId);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onInterstitialAdLoad(interstitialId);
            }
        }

        @Override
        public void interstitialAdShow(int interstitialId, boolean show) {
            String js = String.format("zs.callInterstitialAdShow(%d,%b);", interstitialId, show);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.interstitialAdShow(interstitialId, show);
            }
        }

        @Override
        public void onInterstitialAdError(int interstitialId, int code, String msg) {
            // The same encoding as the banner error applies here; only the id and code stay plain
            // numbers.
            String msgEncoded = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callOnInterstitialAdError(%d,%d,'%s');", interstitialId, code, msgEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onInterstitialAdError(interstitialId, code, msg);
            }
        }

        @Override
        public void onInterstitialAdClose(int interstitialId) {
            String js = String.format("zs.callOnInterstitialAdClose(%d);", interstitialId);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onInterstitialAdClose(interstitialId);
            }
        }

        @Override
        public void rewardedVideoAdLoad(boolean load) {
            String js = String.format("zs.callRewardedVideoAdLoad(%b);", load);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.rewardedVideoAdLoad(load);
            }
        }

        @Override
        public void onRewardedVideoAdLoad() {
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS("zs.callOnRewardedVideoAdLoad();");
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onRewardedVideoAdLoad();
            }
        }

        @Override
        public void rewardedVideoAdShow(boolean show) {
            String js = String.format("zs.callRewardedVideoAdShow(%b);", show);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.rewardedVideoAdShow(show);
            }
        }

        @Override
        public void onRewardedVideoAdClose(boolean over) {
            String js = String.format("zs.callOnRewardedVideoAdClose(%b);", over);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onRewardedVideoAdClose(over);
            }
        }

        @Override
        public void onRewardedVideoAdError(int code, String msg) {
            // A rewarded video has no id, so only the code and the encoded message are passed.
            String msgEncoded = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callOnRewardedVideoAdError(%d,'%s');", code, msgEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onRewardedVideoAdError(code, msg);
            }
        }

        @Override
        public void onNativeAdResize(int nativeId, int width, int height) {
            String js = String.format("zs.callOnNativeAdResize(%d,%d,%d);", nativeId, width, height);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onNativeAdResize(nativeId, width, height);
            }
        }

        @Override
        public void onNativeAdLoad(int nativeId) {
            String js = String.format("zs.callOnNativeAdLoad(%d);", nativeId);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onNativeAdLoad(nativeId);
            }
        }

        @Override
        public void nativeAdShow(int nativeId, boolean show) {
            String js = String.format("zs.callNativeAdShow(%d,%b);", nativeId, show);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.nativeAdShow(nativeId, show);
            }
        }

        @Override
        public void onNativeAdError(int nativeId, int code, String msg) {
            String msgEncoded = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            // The JS function name is taken as written. The message is encoded like the other ad
            // errors.
            String js = String.format("zs.callNativeAdsAdError(%d,%d,'%s');", nativeId, code, msgEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onNativeAdError(nativeId, code, msg);
            }
        }

        @Override
        public void onNetworkStatusChange(boolean online, String type) {
            // The network type string is encoded and the online flag is passed as a boolean
            // literal.
            String typeEncoded = Base64.encodeToString(type.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callOnNetworkStatusChange(%b,'%s');", online, typeEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onNetworkStatusChange(online, type);
            }
        }

        @Override
        public void onClipBoardData(String data) {
            // Clipboard text can hold any characters, so it is Base64-encoded before it goes into
            // the script string.
            String dataEncoded = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callOnClipBoardData('%s');", dataEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onClipBoardData(data);
            }
        }

        @Override
        public void onGamePortalData(int type, String data) {
            String dataEncoded = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callOnGamePortalData(%d,'%s');", type, dataEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onGamePortalData(type, data);
            }
        }

        @Override
        public void onGamePortalListener(int type, int what) {
            // The second value sits inside quotes, so JS receives it as a string; type 1 and what
            // 3 give zs.callOnGamePortalListener(1,'3');.
            String js = String.format("zs.callOnGamePortalListener(%d,'%d');", type, what);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onGamePortalListener(type, what);
            }
        }

        // No JS call is made for this event. The result callback is posted through the activity
        // stored by onCreate, so onCreate must have run whenever a result is set.
        @Override
        public void gameLoadResult() {
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.gameLoadResult();
            }
            if (result != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult();
                    }
                });
            }
        }

        @Override
        public void onAuthorize(int code, String authCode, String msg) {
            // Both the auth code and the message are encoded; the numeric code stays plain.
            String authCodeEncoded = Base64.encodeToString(authCode.getBytes(), Base64.NO_WRAP);
            String msgEncoded = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            String js = String.format("zs.callOnAuthorize(%d,'%s','%s');", code, authCodeEncoded, msgEncoded);
            for (ZSSdkAgent.JSEvalCallback call : jsList) {
                call.onCallJS(js);
            }
            for (ZSSdkAgent.JAVAEvalCallback call : javaList) {
                call.onAuthorize(code, authCode, msg);
            }
        }
    };

    /**
     * Set by attachBaseContext even when JLibrary.InitEntry fails; initSdk only warns when it is
     * still false.
     */
    private boolean initBase = false;
    /**
     * Set only when initSdk gets past its app id and channel checks; onCreate and afterPermission
     * branch on it.
     */
    private boolean initApp = false;
    /**
     * Set inside the parameter listener, so it turns true only after the server has answered.
     */
    private boolean initData = false;
    /**
     * Set by afterPermission while initSdk's parameter request is pending, so that its answer
     * starts Mta and TrackingSdk.
     */
    private boolean startStatistics = false;
    /**
     * Callbacks run in the order they were added. The same object added twice is called twice, and
     * off removes one copy. Adding or removing inside a callback changes the list during its
     * for-each loop, which ArrayList's iterator rejects with ConcurrentModificationException.
     */
    private ArrayList<ZSSdkAgent.JSEvalCallback> jsList = new ArrayList<>();
    private ArrayList<ZSSdkAgent.JAVAEvalCallback> javaList = new ArrayList<>();

    public static ZSManager getInstance() {
        if (instance == null) {
            instance = new ZSManager();
        }
        return instance;
    }

    public Application getApp() {
        return app;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * True only after onCreate has stored an activity.
     */
    public boolean isInit() {
        return initActivity;
    }

    public String getOAId() {
        return oaId;
    }

    /**
     * Replaces any earlier result; passing null stops the UI-thread post in gameLoadResult.
     */
    public void setGameLoad(ZSSdkAgent.GameLoadResult result) {
        this.result = result;
    }

    /**
     * Callers fire events through the returned object, which sends each one on to both callback
     * lists.
     */
    public ZSSdkAgent.JAVAEvalCallback getEval() {
        return mCallback;
    }

    /**
     * Any exception from JLibrary.InitEntry is caught and ignored, so this method always marks the
     * base step as done.
     */
    public void attachBaseContext(Context base) {
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
        }
        this.initBase = true;
    }

    /**
     * The first check logs only a warning and initialization goes on without attachBaseContext.
     */
    public void initSdk(Application app) {
        if (!this.initBase) {
            Logger.w("请先调用attachBaseContext方法，否则调用登录方法会失败");
        }
        this.app = app;

        try {
            // If the package lookup fails, the trace is printed and the checks below see whatever
            // ZSParam already holds.
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data at all has none to read.
            if (appInfo.metaData != null) {
                ZSParam.appId = appInfo.metaData.getString("ZS_APP_ID");
                ZSParam.appChannel = appInfo.metaData.getString("ZS_APP_CHANNEL");
                ZSParam.appSecret = appInfo.metaData.getString("ZS_APP_SECRET");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing app id or channel returns early and leaves initApp false, so onCreate later
        // refuses and afterPermission falls through to its own request. A missing secret only logs
        // a warning.
        if (TextUtils.isEmpty(ZSParam.appId)) {
            Logger.e("ZS_APP_ID为空");
            return;
        }
        if (TextUtils.isEmpty(ZSParam.appChannel)) {
            Logger.e("ZS_APP_CHANNEL为空");
            return;
        }
        if (TextUtils.isEmpty(ZSParam.appSecret)) {
            Logger.w("ZS_APP_SECRET为空，可能影响数据获取");
        }

        // These three libraries start before the parameter request, so they do not wait for the
        // server.
        initX5(app);
        initMsa(app);
        initImageLoader(app);

        // The secret is handed to ZSSdkHttp before reqData issues its request.
        ZSSdkHttp.setSecret(ZSParam.appSecret);
        reqData(false);
        // initApp turns true only after reqData has been called, so afterPermission only defers to
        // a request that is already under way.
        this.initApp = true;
    }

    /**
     * The callback receives script strings from every later event until offJSEvent removes it.
     */
    public void onJSEvent(ZSSdkAgent.JSEvalCallback call) {
        this.jsList.add(call);
    }

    public void offJSEvent(ZSSdkAgent.JSEvalCallback call) {
        this.jsList.remove(call);
    }

    /**
     * Java callbacks get raw, unencoded arguments, unlike the JS list.
     */
    public void onJAVAEvent(ZSSdkAgent.JAVAEvalCallback call) {
        this.javaList.add(call);
    }

    public void offJAVAEvent(ZSSdkAgent.JAVAEvalCallback call) {
        this.javaList.remove(call);
    }

    /**
     * The activity is stored before initActivity is set. onResume, onPause and gameLoadResult all
     * use this stored activity.
     */
    public void onCreate(Activity activity) {
        // Without a successful initSdk the activity is not stored and ads are not told about it,
        // so isInit stays false.
        if (!this.initApp) {
            Logger.e("请先初始化SDK");
            return;
        }
        this.activity = activity;
        ZSAdAgent.onCreate(activity);
        this.initActivity = true;
    }

    /**
     * This method covers both orders. If the parameters have already arrived, Mta and TrackingSdk
     * start here. If initSdk's request is still pending, its answer starts them. Else they are
     * requested with isRe true, so the listener starts them when the parameters arrive. Because
     * initSdk requests with false, these two never start before this method is called.
     */
    public void afterPermission() {
        if (this.initData) {
            Mta.init(app);
            TrackingSdk.init(app);
        } else if (this.initApp) {
            this.startStatistics = true;
        } else {
            reqData(true);
        }
    }

    /**
     * Passes the activity stored by onCreate, which is still null if onCreate returned early.
     */
    public void onResume() {
        Turbo.onResume(this.activity);
    }

    public void onPause() {
        Turbo.onPause(this.activity);
    }

    /**
     * onStart, onRestart, onStop and onDestroy do no work; they are only lifecycle entry points.
     */
    public void onStart() {

    }

    public void onRestart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * The listener's init runs when the parameters arrive and sets up the SDKs whose ids come from
     * that answer. isRe is true only for the request that afterPermission makes.
     */
    private void reqData(final boolean isRe) {
        ZSSdkHttp.reqParams(app, ZSParam.appId, ZSParam.appChannel, new ZSSdkHttp.ReqParamsListener() {
            @Override
            public void init() {
                initData = true;
                ZSAdAgent.initSdk(app, ZSParam.tt_ad_app_id, ZSParam.tx_ad_app_id);
                WeiXin.init(app);
                // The version passed to Bugly joins name and code with a dot; versionName 1.2.0
                // with versionCode 5 gives 1.2.0.5.
                Bugly.init(app, ZSParam.bugly_app_id, ZSParam.appChannel, ZSUtils.getVersionName(app) + "." + ZSUtils.getVersionCode(app), ZSConfig.isDebugEnable());
                // Clearing startStatistics after use means Mta and TrackingSdk start here only
                // once for a single deferred afterPermission call.
                if (isRe || startStatistics) {
                    startStatistics = false;
                    Mta.init(app);
                    TrackingSdk.init(app);
                }
                // The activation event is sent only when the server's report_config is 0.
                if(ZSParam.report_config == 0){
                    ZSSdkProxy.activeEvent();
                }
                // The portal starts last, after the ad, WeiXin and statistics setup above.
                ZSPortalAgent.initSdk(app, ZSParam.appId, ZSParam.appSecret, ZSParam.portal_channel);
            }
        });
    }

    /**
     * Both X5 callbacks only log, and nothing else waits on them.
     */
    private void initX5(Application app) {
        Logger.d("initX5");
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.d("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.e("onViewInitFinished b=%b", b);
            }
        });
    }

    /**
     * The init code is only logged, and any exception is caught and ignored. oaId changes only
     * when the listener reports support, so getOAId returns an empty string until then or if the
     * device has no support.
     */
    private void initMsa(Application app) {
        Logger.d("initMsa");
        try {
            int code = MdidSdkHelper.InitSdk(app, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier supplier) {
                    Logger.d("OnSupport b=" + b);
                    if (b) {
                        oaId = supplier.getOAID();
                        Logger.d("oaId=" + oaId);
                    }
                }
            });
            Logger.d("mdid init code=" + code);
        } catch (Exception e) {
        }
    }

    /**
     * These default options apply to every display call that passes no options of its own, and
     * ImageLoader's shared instance must be set up here before its first use.
     */
    private void initImageLoader(Application app) {
        Logger.d("initImageLoader");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
