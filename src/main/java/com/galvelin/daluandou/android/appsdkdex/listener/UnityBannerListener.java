/*
 * Callback contract with three no-argument ad notifications: success, error and close.
 */
package com.galvelin.daluandou.android.appsdkdex.listener;

public interface UnityBannerListener {

    void onAdSuccess();
    void onAdError();
    void onAdClose();
}
