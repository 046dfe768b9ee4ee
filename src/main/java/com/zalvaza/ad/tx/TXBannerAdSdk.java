/*
 * Shows one banner from the com.qq.e unified banner SDK in a FrameLayout laid over the Activity's
 * content. The constructor stores the position and size and posts init to the UI thread. init
 * builds the hidden container, adds a UnifiedBannerView sized from the width, sets its refresh
 * interval and calls load. load is throttled to one request every three minutes, and its results
 * set adValid and are reported with the banner's id to the object from getEval. show and hide
 * toggle the container's visibility, setTop and setLeft move it by editing the shared layout
 * params, and destroy releases the view and detaches the container.
 */
package com.zalvaza.ad.tx;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.lib.util.ZSUtils;
import com.zalvaza.sdk.manager.ZSManager;

import java.util.Date;

public class TXBannerAdSdk {

    private Activity			mActivity			= null;
    private UnifiedBannerView	mUBV				= null;
    private int					mId					= 0;
    private String				mAppId				= "";
    private String				mAdUnitId			= "";
    /**
     * Passed to UnifiedBannerView.setRefresh in init as the automatic refresh interval.
     */
    private int					mAdIntervals		= 30;
    private FrameLayout			mExpressContainer	= null;
    private int					mLeft				= 0;
    private int					mTop				= 0;
    private int					mWidth				= 0;
    private int					mHeight				= 0;
    /**
     * Set by onADReceive and cleared by onNoAD; nothing else changes it.
     */
    private boolean				adValid				= false;

    /**
     * Created in init and shared with the container, so setTop and setLeft edit the live params;
     * it stays null until init has run on the UI thread.
     */
    private LayoutParams		lp;
    
    /**
     * Epoch milliseconds of the last request that passed the throttle in load; its starting value
     * of 0 lets the first call through.
     */
    private long	loadTime; // 广告加载时间

    public TXBannerAdSdk(Activity activity, int id, String appId, String unitId, int adIntervals, int left, int top, int width, int height) {
        mActivity = activity;
        mId = id;
        mAppId = appId;
        mAdUnitId = unitId;
        mAdIntervals = adIntervals;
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

    // 设置相对于父控件的顶部margin
    public void setTop(int top) {
        // Unlike show and hide, this runs on the calling thread and hands the changed params to
        // ZSUtils.relayout.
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
        // With horizontal centering, leftMargin shifts the centred banner right by that many
        // pixels rather than placing it from the left edge.
        lp.gravity = Gravity.CENTER_HORIZONTAL; // 将广告栏水平居中
        mActivity.addContentView(mExpressContainer, lp);
        // The margins are set on the same params object after addContentView, and setLayoutParams
        // on the next line applies them.
        lp.leftMargin = mLeft;
        lp.topMargin = mTop;
        mExpressContainer.setLayoutParams(lp);
        // The container starts hidden; an arriving ad does not show it, only show does.
        mExpressContainer.setVisibility(View.GONE);
        mExpressContainer.removeAllViews();

        mUBV = new UnifiedBannerView(mActivity, mAppId, mAdUnitId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Logger.e("onNoAD errCode=" + error.getErrorCode() + ",errMsg=" + error.getErrorMsg());
                ZSManager.getInstance().getEval().onBannerAdError(mId, error.getErrorCode(), error.getErrorMsg());
                adValid = false;
            }

            @Override
            public void onADReceive() {
                Logger.d("onADReceive");
                ZSManager.getInstance().getEval().onBannerAdLoad(mId);
                adValid = true;
            }

            @Override
            public void onADExposure() {
                Logger.d("onADExposure");
            }

            @Override
            public void onADClosed() {
                Logger.d("onADClosed");
            }

            @Override
            public void onADClicked() {
                Logger.d("onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Logger.d("onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Logger.d("onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Logger.d("onADCloseOverlay");
            }

        });
        
        // The layout size is in pixels, as the game gives the width. The height keeps a 6.5:1
        // ratio to the width; for example, 650 gives 100.
        LayoutParams lp2 = new LayoutParams(mWidth, Math.round(mWidth/6.5f));
        mExpressContainer.addView(mUBV, lp2);
        mUBV.setRefresh(mAdIntervals); // 如果加载广告后满足自动刷新条件的话，会开启自动刷新
        // The first load runs only after the view has been created and added, so load's null check
        // passes here.
        load();
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mExpressContainer.setVisibility(View.VISIBLE);
                // The show is reported as successful whatever adValid is.
                ZSManager.getInstance().getEval().bannerAdShow(mId, true);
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

    public void load() {
    	long time = new Date().getTime();
    	// Requests less than 180000 ms (three minutes) after the last accepted one are dropped.
    	// For example, with loadTime at 1000000, a call at 1100000 returns, and a call at 1180000
    	// goes through and becomes the new loadTime.
    	if(time - loadTime<180000) {
    		return;
    	}else {
    		loadTime=time;
    	}
        // If init has not yet created mUBV, no request is sent, but the throttle window has
        // already been restarted.
        if (mUBV != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mUBV.loadAD();
                }
            });
        }
    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mUBV != null) {
                    mUBV.destroy();
                }
                // The container's parent comes from addContentView in init, so destroy must run
                // after init.
                ViewGroup p = ((ViewGroup) mExpressContainer.getParent());
                p.removeView(mExpressContainer);
            }
        });
    }

}
