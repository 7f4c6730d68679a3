/**
 * Stand-in for the ad SDK's banner ad listener: the callbacks the app implements.
 */
package com.wangmai.common;

public interface XAdBannerListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onClick();

    void onExposure();

    void onAdClose();

    void onAdReady();
}
