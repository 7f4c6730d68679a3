/**
 * Stand-in for the ad SDK's reward video ad: LoadAd answers on the main looper with "no ad" or
 * ready; showAd keeps this ad as the one being shown and opens the stand-in video activity,
 * which reports exposure, click, reward and close to this ad's listener.
 */
package com.wangmai.appsdkdex.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity;
import com.wangmai.appsdkdex.WmDexLoader;
import com.wangmai.common.XAdRewardVideoListener;

public class WmRewardVideoAd {
    private static final String TAG = "WmRewardVideoAd";

    /** The ad whose video activity is open (the last one shown). */
    private static WmRewardVideoAd shownAd;

    private final XAdRewardVideoListener listener;

    public WmRewardVideoAd(Activity activity, String appToken, String appKey, String posId,
                           XAdRewardVideoListener listener) {
        Log.d(TAG, "WmRewardVideoAd " + activity + " appToken=" + appToken + " appKey=" + appKey
                + " posId=" + posId);
        this.listener = listener;
    }

    public void LoadAd() {
        Log.d(TAG, "LoadAd");
        listener.onAdRequest();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WmDexLoader.answerNoAd) {
                    Log.d(TAG, "onNoAd no ad");
                    listener.onNoAd("no ad");
                } else {
                    Log.d(TAG, "onAdReady");
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        Log.d(TAG, "showAd " + activity);
        shownAd = this;
        activity.startActivity(new Intent(activity, TTRewardExpressVideoActivity.class));
    }

    /**
     * The listener of the ad being shown, or null when none was shown. Public only because the
     * stand-in video activity lives in another package.
     */
    public static XAdRewardVideoListener shownListener() {
        WmRewardVideoAd ad = shownAd;
        return ad == null ? null : ad.listener;
    }
}
