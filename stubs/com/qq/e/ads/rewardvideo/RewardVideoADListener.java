package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the TX ad SDK's rewarded video listener (not the vendor's code): the methods the
 * app implements.
 */
public interface RewardVideoADListener {
    void onADShow();

    void onADExpose();

    void onADClick();

    void onVideoCached();

    void onReward();

    void onADClose();

    void onADLoad();

    void onVideoComplete();

    void onError(AdError error);
}
