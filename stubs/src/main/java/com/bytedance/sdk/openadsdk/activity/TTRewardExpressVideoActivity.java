/**
 * Stand-in for the video player activity that the ad SDK opens for a reward video: a full-screen
 * plain placeholder ("Reward Video AD") that reports exposure when created and a click when
 * tapped; its "关闭" reports the reward, finishes and reports close, all to the listener of the
 * reward ad being shown.
 */
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.wangmai.appsdkdex.StandInAd;
import com.wangmai.appsdkdex.rewardvideo.WmRewardVideoAd;
import com.wangmai.common.XAdRewardVideoListener;

public class TTRewardExpressVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final XAdRewardVideoListener listener = WmRewardVideoAd.shownListener;
        setContentView(StandInAd.placeholder(this, "Reward Video AD", Color.rgb(0xD1, 0xC4, 0xE9), new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onReward();
                finish();
                listener.onAdClose();
            }
        }));
        Log.d("TTRewardExpressVideoActivity", "onExposure");
        listener.onExposure();
    }
}
