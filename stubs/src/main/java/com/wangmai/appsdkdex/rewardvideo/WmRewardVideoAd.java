/**
 * Stand-in for the ad SDK's reward video ad: LoadAd answers on the main looper with "no ad" or
 * ready; showAd keeps this ad as the one being shown and opens the stand-in video activity, which
 * reports exposure, click, reward and close to this ad's listener.
 */
package com.wangmai.appsdkdex.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity;
import com.wangmai.appsdkdex.StandInAd;
import com.wangmai.common.XAdRewardVideoListener;

public class WmRewardVideoAd {
    private static final String TAG = "WmRewardVideoAd";

    /** The listener of the ad whose video was opened last; read by the video activity. */
    public static XAdRewardVideoListener shownListener;

    private final XAdRewardVideoListener listener;

    public WmRewardVideoAd(Activity activity, String appToken, String appKey, String posId,
                           XAdRewardVideoListener listener) {
        Log.d(TAG, "WmRewardVideoAd posId=" + posId + " appToken=" + appToken + " appKey=" + appKey);
        this.listener = listener;
    }

    public void LoadAd() {
        listener.onAdRequest();
        StandInAd.answer(new Handler(Looper.getMainLooper()), TAG, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAd("no ad");
            }
        });
    }

    public void showAd(Activity activity) {
        shownListener = listener;
        activity.startActivity(new Intent(activity, TTRewardExpressVideoActivity.class));
    }
}
