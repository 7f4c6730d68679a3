/**
 * Stand-in for the ad SDK's splash ad listener: the callbacks the app implements.
 */
package com.wangmai.common;

public interface XAdSplashListener {
    void onAdRequest();

    void onExposure();

    void onAdDismissed();

    void onNoAd(String msg);

    void onClick();
}
