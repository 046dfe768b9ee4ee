/*
 * Shows one native express ad from the com.qq.e SDK in a FrameLayout laid over the Activity at a
 * given pixel position. The constructor posts init to the UI thread. init adds a hidden container,
 * creates a NativeExpressAD sized by converting the pixel width and height to dp, and calls load,
 * which asks for one ad. onADLoaded renders the first ad into the container and replaces any
 * earlier view, while render failures and no-ad errors clear adValid. show and hide toggle
 * visibility, setTop and setLeft edit the shared layout params, and destroy releases the current
 * view and detaches the container.
 */
package com.zalvaza.ad.tx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.lib.util.ZSUtils;
import com.zalvaza.sdk.manager.ZSManager;

import java.util.List;

public class TXNativeAdSdk {

	private Activity mActivity = null;
	private NativeExpressAD	mNativeExpressAD		= null;
	private NativeExpressADView	mNativeExpressADView	= null;
	private FrameLayout mExpressContainer = null;
	private int mId = 0;
	private String mAppId = "";
	private String mAdUnitId = "";
	private int mLeft = 0;
	private int mTop = 0;
	/**
	 * Pixel sizes; init converts both with ZSUtils.px2dp to build the ADSize.
	 */
	private float mWidth = 0;
	private float mHeight = 0;
	/**
	 * Set by onADLoaded, even when the list is empty, and cleared by onRenderFail and onNoAD.
	 */
	private boolean adValid = false;

	/**
	 * Null until init has run on the UI thread, so setTop and setLeft depend on init having run
	 * first.
	 */
	private LayoutParams lp;
	
	public TXNativeAdSdk(Activity activity, int id, String appId, String unitId,
			int left, int top, float width, float height) {
		mActivity = activity;
		mId = id;
		mAppId = appId;
		mAdUnitId = unitId;
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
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
    	lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	mActivity.addContentView(mExpressContainer, lp);
    	// The margins are set on the params object already passed to addContentView, and
    	// setLayoutParams below applies them.
    	lp.leftMargin=mLeft;
    	lp.topMargin=mTop;
    	mExpressContainer.setLayoutParams(lp);
    	// The container starts hidden; a loaded ad stays invisible until show is called.
    	mExpressContainer.setVisibility(View.GONE);
    	mNativeExpressAD = new NativeExpressAD(mActivity,
    			new ADSize(ZSUtils.px2dp(mActivity, mWidth), 
    					ZSUtils.px2dp(mActivity, mHeight)),
    			mAppId, mAdUnitId,
    			new NativeExpressAD.NativeExpressADListener() {

    		public void onADLoaded(List<NativeExpressADView> adList) {
    			Logger.d("GDT NativeAd onADLoaded");
    			// Cleared first, so a reload replaces the previous view instead of stacking a
    			// second one; the replaced view is destroyed.
    			if (mNativeExpressADView != null) {
    				mNativeExpressADView.destroy();
    			}
    			mExpressContainer.removeAllViews();
    			if (adList != null && !adList.isEmpty()) {
    				mNativeExpressADView = adList.get(0);
    				// render is called before the view is attached; a successful render is only
    				// logged in onRenderSuccess.
    				mNativeExpressADView.render();
    				mExpressContainer.addView(mNativeExpressADView);
    			}
    			// Marked valid even when adList was null or empty, which leaves the container with
    			// no view.
    			adValid = true;
    		}

    		public void onRenderFail(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onRenderFail");
    			// The failed view is destroyed and dropped.
    			adView.destroy();
    			// Cleared so that destroy does not destroy this view a second time.
    			mNativeExpressADView = null;
    			mExpressContainer.removeAllViews();
    			adValid = false;
    		}

    		public void onRenderSuccess(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onRenderSuccess");
    		}

    		public void onADExposure(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onADExposure");
    		}

    		public void onADClicked(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onADClicked");
    		}

    		public void onADClosed(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onADClosed");
    		}

    		public void onADLeftApplication(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onADLeftApplication");
    		}

    		public void onADOpenOverlay(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onADOpenOverlay");
    		}

    		public void onADCloseOverlay(NativeExpressADView adView) {
    			Logger.d("GDT NativeAd onADCloseOverlay");
    		}

    		public void onNoAD(AdError error) {
    			Logger.d("GDT NativeAd adError,code=" + error.getErrorCode() + ",errorMsg=" + error.getErrorMsg());
    			adValid = false;
    		}
    	});
    	load();
	}

	/**
	 * Changes lp, the same object the container uses since init, and applies it again.
	 */
	public void setTop(int top) {
		lp.topMargin = top;
		ZSUtils.relayout(mActivity, mExpressContainer, lp);
	}

	public void setLeft(int left) {
		lp.leftMargin = left;
		ZSUtils.relayout(mActivity, mExpressContainer, lp);
	}

    public void load() {
    	mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Asks for a single ad; onADLoaded uses only the first entry anyway.
				mNativeExpressAD.loadAD(1);
			}
    		
    	});
    	
    }
    
    public void show() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The show is reported before the container becomes visible, and whatever adValid
				// is.
				ZSManager.getInstance().getEval().nativeAdShow(mId, true);
				mExpressContainer.setVisibility(View.VISIBLE);
			}
			 
		});
    	
    	
    }
    
    public void hide() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mExpressContainer.setVisibility(View.GONE);
			}
			 
		});
    	
    }
    
    public void destroy() {
    	mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only the current view is destroyed; a view that failed to render was already
				// destroyed and set to null in onRenderFail.
				if(mNativeExpressADView!=null) {
					mNativeExpressADView.destroy();
				}
				mExpressContainer.removeAllViews();
				// The parent is the content view that init added the container to, so destroy must
				// run after init.
				ViewGroup p = ((ViewGroup) mExpressContainer.getParent());
        		p.removeView(mExpressContainer);
			}
			 
		});
    }
}
