/**
 * Stand-in for the ad SDK's reward video ad listener: the callbacks the app implements.
 */
package com.wangmai.common;

public interface XAdRewardVideoListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onAdReady();

    void onExposure();

    void onClick();

    void onReward();

    void onAdClose();
}
