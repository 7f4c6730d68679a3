/**
 * Stand-in for the ad SDK's splash ad: the constructor loads at once and, on the main looper,
 * either answers "no ad" or puts a full-size plain placeholder ("Splash AD") into the container,
 * reports exposure and, 5 s later, dismissal. A click on the placeholder reports a click.
 */
package com.wangmai.appsdkdex.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangmai.appsdkdex.WmDexLoader;
import com.wangmai.common.XAdSplashListener;

public class WMSplashad {
    private static final String TAG = "WMSplashad";
    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMSplashad(final Activity activity, final ViewGroup container, String appToken, String appKey,
                      String posId, Object extras, final XAdSplashListener listener) {
        Log.d(TAG, "WMSplashad " + activity + " container=" + container + " appToken=" + appToken
                + " appKey=" + appKey + " posId=" + posId + " extras=" + extras);
        listener.onAdRequest();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (WmDexLoader.answerNoAd) {
                    Log.d(TAG, "onNoAd no ad");
                    listener.onNoAd("no ad");
                    return;
                }
                TextView placeholder = new TextView(activity);
                placeholder.setText("Splash AD");
                placeholder.setTextSize(32);
                placeholder.setTextColor(Color.rgb(0x21, 0x21, 0x21));
                placeholder.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xC4));
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick");
                        listener.onClick();
                    }
                });
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Log.d(TAG, "onExposure");
                listener.onExposure();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onAdDismissed");
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public void wmSplashOnDestroy() {
        Log.d(TAG, "wmSplashOnDestroy");
        handler.removeCallbacksAndMessages(null);
    }
}
