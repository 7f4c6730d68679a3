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
import android.view.ViewGroup;

import com.wangmai.appsdkdex.StandInAd;
import com.wangmai.common.XAdSplashListener;

public class WMSplashad {
    private static final String TAG = "WMSplashad";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMSplashad(final Activity activity, final ViewGroup container, String appToken, String appKey,
                      String posId, Object extras, final XAdSplashListener listener) {
        Log.d(TAG, "WMSplashad posId=" + posId + " appToken=" + appToken + " appKey=" + appKey + " extras=" + extras);
        listener.onAdRequest();
        StandInAd.answer(handler, TAG, new Runnable() {
            @Override
            public void run() {
                container.addView(StandInAd.placeholder(activity, "Splash AD", Color.rgb(0xFF, 0xF3, 0xC4), new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                }, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Log.d(TAG, "onExposure");
                listener.onExposure();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onAdDismissed");
                        listener.onAdDismissed();
                    }
                }, 5000);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAd("no ad");
            }
        });
    }

    public void wmSplashOnDestroy() {
        Log.d(TAG, "wmSplashOnDestroy");
        handler.removeCallbacksAndMessages(null);
    }
}
