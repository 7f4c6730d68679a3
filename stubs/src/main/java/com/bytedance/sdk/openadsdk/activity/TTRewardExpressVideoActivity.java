/**
 * Stand-in for the video player activity the ad SDK opens for a reward video: a full-screen plain
 * placeholder ("Reward Video AD") with a "关闭" button. It reports exposure when created, a click
 * on the placeholder, and on close the reward, then finishes and reports close, all to the
 * listener of the reward ad being shown.
 */
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wangmai.appsdkdex.rewardvideo.WmRewardVideoAd;
import com.wangmai.common.XAdRewardVideoListener;

public class TTRewardExpressVideoActivity extends Activity {
    private static final String TAG = "TTRewardExpressVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate " + getIntent());
        final XAdRewardVideoListener listener = WmRewardVideoAd.shownListener();
        if (listener == null) {
            Log.d(TAG, "onCreate: no reward ad is being shown");
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(0xD1, 0xC4, 0xE9));

        TextView placeholder = new TextView(this);
        placeholder.setText("Reward Video AD");
        placeholder.setTextSize(32);
        placeholder.setTextColor(Color.rgb(0x1F, 0x10, 0x3D));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick");
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        root.addView(placeholder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onReward, finish, onAdClose");
                if (listener != null) {
                    listener.onReward();
                }
                finish();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(root);
        Log.d(TAG, "onExposure");
        if (listener != null) {
            listener.onExposure();
        }
    }
}
