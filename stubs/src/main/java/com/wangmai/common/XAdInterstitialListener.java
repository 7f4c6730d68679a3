/**
 * Stand-in for the ad SDK's interstitial ad listener: the callbacks the app implements.
 */
package com.wangmai.common;

public interface XAdInterstitialListener {
    void onNoAd(String msg);

    void onAdReady();

    void onExposure();

    void onClick();

    void onAdRequest();

    void onAdClose();
}
