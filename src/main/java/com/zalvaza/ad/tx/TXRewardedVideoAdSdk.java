/*
 * Wraps one rewarded video from the com.qq.e RewardVideoAD SDK. The constructor posts init to the
 * UI thread, where the ad object is created with a listener and load requests the first video. The
 * first load or error result after each load reaches the ad manager's loadRewardedVideoAdRes
 * through the isLoading flag, and results also go to the object from getEval. onReward marks the
 * reward, which onADClose reports and clears before reloading. show plays the video only if it has
 * not been shown and is more than a second from expiry; otherwise it marks the slot invalid and
 * reports a failed show.
 */
package com.zalvaza.ad.tx;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.sdk.manager.ZSManager;

public class TXRewardedVideoAdSdk {

    private Activity	mActivity				= null;
    private RewardVideoAD 	mRewardVideoAD			= null;
    private String			mAppId					= "";
    private String			mAdUnitId				= "";
    private boolean			mAdValid				= false;
    /**
     * Set by onReward and read once by onADClose, which clears it so the next video starts
     * unrewarded.
     */
    private boolean			mRewardValid			= false;
    /**
     * Raised by load and cleared by the first onADLoad or onError, so loadRewardedVideoAdRes hears
     * one result per load.
     */
    private boolean			isLoading				= false;
    
    public TXRewardedVideoAdSdk(Activity activity, String appId, String unitId) {
        mActivity = activity;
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
        return mAdValid;
    }

    private void init() {
        mRewardVideoAD = new RewardVideoAD(mActivity, mAppId, mAdUnitId, new RewardVideoADListener() {

			@Override
			public void onADShow() {
				Logger.d("onADShow");
			}

			@Override
			public void onADExpose() {
				Logger.d("onADExpose");
				
			}

			@Override
			public void onADClick() {
				Logger.d("onADClick");
				
			}

			@Override
			public void onVideoCached() {
				Logger.d("onVideoCached");
				
			}

			@Override
			public void onReward() {
				Logger.d("onReward");
				mRewardValid = true;
			}

			@Override
			public void onADClose() {
				Logger.d("onADClose");
				
				ZSManager.getInstance().getEval().onRewardedVideoAdClose(mRewardValid);
				mRewardValid = false;
				// The slot stays invalid from the close until the reload started next reaches
				// onADLoad.
				mAdValid = false;
				load(); // 自动加载下一次广告
				
			}

			@Override
			public void onADLoad() {
				Logger.d("onADLoad");
				if (isLoading) {
	            	// 加载广告 资源
	            	com.zalvaza.ad.manager.ZSManager.getInstance().loadRewardedVideoAdRes(true);
	            	isLoading = false;
	            }
				// The resource report goes out before mAdValid is set, so isAdValid still returns
				// the old value while loadRewardedVideoAdRes runs.
				mAdValid = true;
				ZSManager.getInstance().getEval().onRewardedVideoAdLoad();
			}

			@Override
			public void onVideoComplete() {
				Logger.d("onVideoComplete");
			}

			@Override
			public void onError(AdError error) {
				Logger.d("onError errCode=" + error.getErrorCode() + ",errMsg=" + error.getErrorMsg());
				if(isLoading) {
                	// 加载广告 资源
                	com.zalvaza.ad.manager.ZSManager.getInstance().loadRewardedVideoAdRes(false);
                	isLoading = false;
                }
				mAdValid = false;
				ZSManager.getInstance().getEval().onRewardedVideoAdError(error.getErrorCode(), error.getErrorMsg());
			}
        	
        });
        load();
    }

   
    public void load() {
        // Raised even when the ad object does not exist yet; in that case nothing is requested.
        isLoading = true;
        if (mRewardVideoAD != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mRewardVideoAD.loadAD();
                }
            });

        }
    } 
    
    public void show() {
        // The expire timestamp is compared with SystemClock.elapsedRealtime minus a 1000 ms
        // margin. For an expiry of 500000, a show at 498500 plays, while one at 499500 is refused
        // because 499500 is not below 499000.
        if (mRewardVideoAD != null && !mRewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (mRewardVideoAD.getExpireTimestamp() - 1000)) {
        	mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mRewardVideoAD.showAD();
                    ZSManager.getInstance().getEval().rewardedVideoAdShow(true);
                }
            });
        	
        }else {
        	// A refused show does not start a reload, so mAdValid stays false until a later
        	// onADLoad.
        	mAdValid = false;
        	ZSManager.getInstance().getEval().rewardedVideoAdShow(false);
        }
    }
    
    
    

    public void destroy() {
    }

}
