/*
 * Keeps one native express ad for the game in an overlay FrameLayout. The constructor stores the
 * margins and a pixel size and schedules init on the UI thread. init adds the hidden container to
 * the activity content and starts the first load, and each load asks for one ad sized in dp. A
 * newly loaded ad destroys the previous one, gets its listener and is rendered. A successful
 * render swaps the view into the container, sets adValid and reports the load and size, while
 * request errors and render failures clear adValid and report onNativeAdError. setTop and setLeft
 * need the lp that init creates.
 */
package com.zalvaza.ad.tt;

import android.app.Activity;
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
 * Native express ad shown in an overlay container at left/top margins; the SDK gets the pixel
 * width and height converted with px2dp.
 */
public class TTNativeAdSdk {

	private Activity mActivity = null;
	private TTAdNative mTTAdNative = null;
	private TTNativeExpressAd mTTAd = null;
	private FrameLayout mExpressContainer = null;
	private int mId = 0;
	private String mAdUnitId = "";
	private int mLeft = 0;
	private int mTop = 0;
	/**
	 * The pixel size is converted to dp in load; unlike the banner, it is a float.
	 */
	private float mWidth = 0;
	private float mHeight = 0;
	/**
	 * True only after a successful render; a request error or a render failure clears it.
	 */
	private boolean adValid = false;

	/**
	 * The same params object the container was added with; setTop and setLeft change it later.
	 */
	private LayoutParams lp;

	public TTNativeAdSdk(Activity activity, int id, String unitId, int x, int y, float width, float height) {
		mActivity = activity;
		mId = id;
		mAdUnitId = unitId;
		mLeft = x;
		mTop = y;
		mWidth = width;
		mHeight = height;
		// init builds views, so it must run on the UI thread; runOnUiThread runs it at once when
		// already on that thread and posts it otherwise.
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
		mExpressContainer = new FrameLayout(mActivity);
		// No gravity is set, so the margins count from the top-left of the content frame.
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mActivity.addContentView(mExpressContainer, lp);
		lp.leftMargin = mLeft;
		lp.topMargin = mTop;
		// The margins are written after addContentView, so lp is applied again for them to count.
		mExpressContainer.setLayoutParams(lp);
		// Hidden until show(), even after an ad has rendered.
		mExpressContainer.setVisibility(View.GONE);
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
		// The first request is made as soon as the container exists, which onRenderSuccess needs.
		load();
	}

	/**
	 * Changes lp, the same object the container uses since init, and applies it again.
	 */
	public void setTop(int top) {
		lp.topMargin = top;
		ZSUtils.relayout(mActivity, mExpressContainer, lp);
	}

	/**
	 * Works like setTop, but changes the left margin.
	 */
	public void setLeft(int left) {
		lp.leftMargin = left;
		ZSUtils.relayout(mActivity, mExpressContainer, lp);
	}

	public void load() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(mAdUnitId)
						.setSupportDeepLink(true)
						.setAdCount(1)
						.setExpressViewAcceptedSize(ZSUtils.px2dp(mActivity, mWidth), ZSUtils.px2dp(mActivity, mHeight))
						.build();

				mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

					@Override
					public void onError(int code, String message) {
						// Logged through Logger.d, so this appears only when debug is enabled.
						Logger.d("TT NativeAd onError,code=" + code + ",message=" + message);
						adValid = false;
						ZSManager.getInstance().getEval().onNativeAdError(mId, code, message);
					}

					@Override
					public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
						// The ad this one replaces is destroyed.
						if (mTTAd != null) {
							mTTAd.destroy();
						}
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

	private void bindAdListener(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

			@Override
			public void onAdClicked(View view, int type) {
				Logger.d("TT NativeAd onAdClicked");
			}

			@Override
			public void onAdShow(View view, int type) {
				Logger.d("TT NativeAd onAdShow");
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				Logger.d("TT NativeAd onRenderFail,code=" + code + ",msg=" + msg);
				adValid = false;
				// This is reported the same way as a request error.
				ZSManager.getInstance().getEval().onNativeAdError(mId, code, msg);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				// Cleared first, so a reload replaces the previous view instead of stacking a
				// second one.
				mExpressContainer.removeAllViews();
				mExpressContainer.addView(view);
				// adValid becomes true only once the view is in the container.
				adValid = true;
				ZSManager.getInstance().getEval().onNativeAdLoad(mId);
				// width and height are in dp; the game gets pixels, as it gave them.
				float density = mActivity.getResources().getDisplayMetrics().density;
				ZSManager.getInstance().getEval().onNativeAdResize(mId, Math.round(width * density), Math.round(height * density));
			}
		});
	}

	public void show() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The show is reported before the container becomes visible, and without checking
				// adValid.
				ZSManager.getInstance().getEval().nativeAdShow(mId, true);
				mExpressContainer.setVisibility(View.VISIBLE);
			}

		});
	}

	public void hide() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This only hides the container; nothing is reported.
				mExpressContainer.setVisibility(View.GONE);
			}

		});
	}

	public void destroy() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mTTAd != null) {
					mTTAd.destroy();
				}
				// The ad views are removed before the container is detached from the content view.
				mExpressContainer.removeAllViews();
				ViewGroup p = ((ViewGroup) mExpressContainer.getParent());
				p.removeView(mExpressContainer);
			}

		});
	}
}
