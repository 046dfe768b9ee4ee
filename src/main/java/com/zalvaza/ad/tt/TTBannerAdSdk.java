/*
 * Keeps one express banner ad for the game in an overlay FrameLayout. The constructor stores the
 * position and pixel size and schedules init on the UI thread. init adds the hidden container to
 * the activity content, creates the ad client and makes the first load. Each load asks for one ad,
 * binds the render listener and renders it. A successful render swaps the view into the container,
 * sets adValid and reports the load and size, while request errors and render failures clear
 * adValid and report onBannerAdError. setTop and setLeft change the lp that init creates, so init
 * must have run before they are called.
 */
package com.zalvaza.ad.tt;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.lib.util.ZSUtils;
import com.zalvaza.sdk.manager.ZSManager;

import java.util.List;

/**
 * Express banner ad placed in a container over the activity content, centred horizontally and
 * offset by left/top margins; it stays hidden until show(). Each rendered ad reports its size.
 */
public class TTBannerAdSdk {

    private Activity			mActivity			= null;
    private TTAdNative			mTTAdNative			= null;
    private TTNativeExpressAd	mTTAd				= null;
    private int					mId					= 0;
    private String				mAdUnitId			= "";
    /**
     * Seconds between carousel slides; load multiplies it by 1000 for the SDK, so the default of
     * 30 becomes 30000 ms.
     */
    private int					mAppearDuration		= 30;
    private FrameLayout			mExpressContainer	= null;
    private int					mLeft				= 0;
    private int					mTop				= 0;
    /**
     * The requested ad size is kept in pixels and converted to dp in load.
     */
    private int					mWidth				= 0;
    private int					mHeight				= 0;
    /**
     * True only after onRenderSuccess; a request error or a render failure clears it.
     */
    private boolean				adValid				= false;

    /**
     * The same params object the container was added with, kept so that setTop and setLeft can
     * change the margins later.
     */
    private LayoutParams		lp;

    public TTBannerAdSdk(Activity activity, int id, String unitId, int x, int y, int width, int height, int ttAppearDuration) {
        mActivity = activity;
        mId = id;
        mAdUnitId = unitId;
        mLeft = x;
        mTop = y;
        mWidth = width;
        mHeight = height;
        mAppearDuration = ttAppearDuration;
        // init builds views, so it must run on the UI thread; runOnUiThread runs it at once when
        // the constructor is already on that thread and posts it otherwise.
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

    // 设置相对于父控件的顶部margin
    public void setTop(int top) {
        // Only the top margin changes; relayout applies lp again so that the new value takes
        // effect.
        lp.topMargin = top;
        ZSUtils.relayout(mActivity, mExpressContainer, lp);
    }

    // 设置相对于父控件的左部margin
    public void setLeft(int left) {
        lp.leftMargin = left;
        ZSUtils.relayout(mActivity, mExpressContainer, lp);
    }

    // 初始化对象
    private void init() {
        mExpressContainer = new FrameLayout(mActivity);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL; // 将广告栏水平居中
        mActivity.addContentView(mExpressContainer, lp);
        lp.leftMargin = mLeft;
        lp.topMargin = mTop;
        // The margins are written after addContentView, so lp is applied again for them to count.
        mExpressContainer.setLayoutParams(lp);
        // Stays hidden even after an ad has rendered; only show() makes it visible.
        mExpressContainer.setVisibility(View.GONE);

        // 创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // The first request starts as soon as the container exists, which onRenderSuccess needs.
        load();
    }

    /**
     * Can be called again to refresh the banner; the new ad's view replaces the old one once it
     * renders.
     */
    public void load() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The express size is asked for in dp, converted from the pixels the game gives.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(mAdUnitId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(ZSUtils.px2dp(mActivity, mWidth), ZSUtils.px2dp(mActivity, mHeight))
                        .build();

                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Logger.e("onError code=" + code + " message=" + message);
                        adValid = false;
                        // The game tells its banners apart by mId.
                        ZSManager.getInstance().getEval().onBannerAdError(mId, code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // setAdCount(1) asks for a single ad, so the first entry is used.
                        mTTAd = ads.get(0);
                        // ttAppearDuration is in seconds; the carousel interval is in ms.
                        mTTAd.setSlideIntervalTime(mAppearDuration * 1000);
                        // The listener is set before render() so that the render outcome reaches
                        // it.
                        bindAdListener(mTTAd);
                        // The outcome arrives later, in onRenderSuccess or onRenderFail.
                        mTTAd.render();
                    }
                });
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Logger.d("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.d("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.e("onRenderFail code=" + code + " msg=" + msg);
                adValid = false;
                // This is reported the same way as a request error, so the game sees one kind of
                // failure.
                ZSManager.getInstance().getEval().onBannerAdError(mId, code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Cleared first, so a reload replaces the previous view instead of stacking a
                // second one.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                // adValid becomes true only once the view is in the container.
                adValid = true;
                ZSManager.getInstance().getEval().onBannerAdLoad(mId);
                // width and height are in dp; the game gets pixels, as it gave them.
                float density = mActivity.getResources().getDisplayMetrics().density;
                ZSManager.getInstance().getEval().onBannerAdResize(mId, Math.round(width * density), Math.round(height * density));
            }
        });
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mExpressContainer.setVisibility(View.VISIBLE);
                // The show is reported without checking adValid.
                ZSManager.getInstance().getEval().bannerAdShow(mId, true);
            }

        });
    }

    public void hide() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This only hides the container; unlike show, it reports nothing to the game.
                mExpressContainer.setVisibility(View.GONE);
            }

        });
    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // mTTAd stays null until a first ad has loaded.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                ViewGroup p = ((ViewGroup) mExpressContainer.getParent());
                // Detaches the container from the content view it was added to in init, and the ad
                // view goes with it.
                p.removeView(mExpressContainer);
            }
        });
    }

}
