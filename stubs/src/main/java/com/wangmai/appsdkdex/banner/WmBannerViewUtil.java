/**
 * Stand-in for the ad SDK's banner ad: the constructor loads at once and, on the main looper,
 * either answers "no ad" or reports ready, fills the container with a plain placeholder
 * ("Banner AD") and reports exposure. A click on the placeholder reports a click; its "X" removes
 * it and reports close.
 */
package com.wangmai.appsdkdex.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wangmai.appsdkdex.WmDexLoader;
import com.wangmai.common.XAdBannerListener;

public class WmBannerViewUtil {
    private static final String TAG = "WmBannerViewUtil";

    public WmBannerViewUtil(final Activity activity, String appToken, String appKey, String posId,
                            final ViewGroup container, int refreshSeconds, Object extras,
                            final XAdBannerListener listener) {
        Log.d(TAG, "WmBannerViewUtil " + activity + " appToken=" + appToken + " appKey=" + appKey
                + " posId=" + posId + " container=" + container + " refreshSeconds=" + refreshSeconds
                + " extras=" + extras);
        listener.onAdRequest();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WmDexLoader.answerNoAd) {
                    Log.d(TAG, "onNoAd no ad");
                    listener.onNoAd("no ad");
                    return;
                }
                Log.d(TAG, "onAdReady");
                listener.onAdReady();
                final FrameLayout placeholder = new FrameLayout(activity);
                placeholder.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
                placeholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick");
                        listener.onClick();
                    }
                });
                TextView label = new TextView(activity);
                label.setText("Banner AD");
                label.setTextSize(20);
                label.setTextColor(Color.rgb(0x0D, 0x1B, 0x2A));
                placeholder.addView(label, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                TextView close = new TextView(activity);
                close.setText("X");
                close.setTextSize(14);
                close.setTextColor(Color.WHITE);
                close.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
                close.setGravity(Gravity.CENTER);
                int side = (int) (24 * activity.getResources().getDisplayMetrics().density);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onAdClose");
                        container.removeView(placeholder);
                        listener.onAdClose();
                    }
                });
                placeholder.addView(close, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Log.d(TAG, "onExposure");
                listener.onExposure();
            }
        });
    }
}
