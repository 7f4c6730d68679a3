/**
 * Stand-in for the ad SDK's native express ad listener: the callbacks the app implements.
 */
package com.wangmai.common;

public interface XAdNativeExpressListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onAdClose();

    void onAdReady();

    void onADIsVideo(boolean isVideo);
}
