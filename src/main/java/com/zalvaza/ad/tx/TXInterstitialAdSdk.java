/*
 * Manages one interstitial from the com.qq.e UnifiedInterstitialAD SDK for a numbered slot. The
 * constructor posts init to the UI thread, where the ad object is created with a listener. init
 * does not request an ad, so load must be called to fetch one. The first receive or failure after
 * each load reports to the ad manager's loadInterstitialAdRes with the slot id, guarded by
 * isLoading. Each receive, failure, close and show is also reported to the object from getEval,
 * and adValid turns true on receive and false on close.
 */
package com.zalvaza.ad.tx;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zalvaza.sdk.manager.ZSManager;

public class TXInterstitialAdSdk {

    private Activity				mActivity					= null;
    private UnifiedInterstitialAD	mUnifiedInterstitialAD		= null;
    private int						mId							= 0;
    private String					mAppId						= "";
    private String					mAdUnitId					= "";

    /**
     * True from onADReceive until onADClosed; a failed load leaves it unchanged.
     */
    private boolean					adValid						= false;
    /**
     * Raised by load and cleared by the first onADReceive or onNoAD, so loadInterstitialAdRes
     * hears one result per load.
     */
    private boolean					isLoading					= false;

    public TXInterstitialAdSdk(Activity activity, int id, String appId, String unitId) {
        mActivity = activity;
        mId = id;
        mAppId = appId;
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
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(mActivity, mAppId, mAdUnitId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // Marked valid before the reports go out, so anything they trigger already sees
                // isAdValid return true.
                adValid = true;
                ZSManager.getInstance().getEval().onInterstitialAdLoad(mId);
                if (isLoading) {
                    // 加载插页广告资源
                    com.zalvaza.ad.manager.ZSManager.getInstance().loadInterstitialAdRes(mId, true);
                    isLoading = false;
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                ZSManager.getInstance().getEval().onInterstitialAdError(mId, error.getErrorCode(), error.getErrorMsg());
                if (isLoading) {
                    // 加载插页广告资源
                    com.zalvaza.ad.manager.ZSManager.getInstance().loadInterstitialAdRes(mId, false);
                    isLoading = false;
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                // A closed ad can't be shown again; the next show loads a new one.
                adValid = false;
                ZSManager.getInstance().getEval().onInterstitialAdClose(mId);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {
            }

        });
    }

    public void load() {
        // Raised even when the ad object does not exist yet; in that case no request is sent and
        // the flag stays up until the result of a later load arrives.
        isLoading = true;
        if (mUnifiedInterstitialAD != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mUnifiedInterstitialAD.loadAD();
                }
            });

        }
    }

    public void show() {
        if (mUnifiedInterstitialAD != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The show is reported as successful right after show is called, without
                    // checking adValid.
                    mUnifiedInterstitialAD.show();
                    ZSManager.getInstance().getEval().interstitialAdShow(mId, true);
                }
            });

        }

    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The null check covers a destroy call arriving before init has created the ad.
                if (mUnifiedInterstitialAD != null) {
                    mUnifiedInterstitialAD.destroy();
                }
            }
        });

    }

}
