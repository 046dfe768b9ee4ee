package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the TX ad SDK's interstitial listener (not the vendor's code): the methods the app
 * implements.
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onADClicked();
}
