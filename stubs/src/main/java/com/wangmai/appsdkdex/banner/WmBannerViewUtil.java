/**
 * Stand-in for the ad SDK's banner ad: the constructor loads at once and, on the main looper,
 * either answers "no ad" or reports ready, fills the container with a plain placeholder
 * ("Banner AD") and reports exposure. A click on it reports a click; its "关闭" removes it and
 * reports close.
 */
package com.wangmai.appsdkdex.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.StandInAd;
import com.wangmai.common.XAdBannerListener;

public class WmBannerViewUtil {
    private static final String TAG = "WmBannerViewUtil";

    public WmBannerViewUtil(final Activity activity, String appToken, String appKey, String posId,
                            final ViewGroup container, int refreshSeconds, Object extras,
                            final XAdBannerListener listener) {
        Log.d(TAG, "WmBannerViewUtil posId=" + posId + " appToken=" + appToken + " appKey=" + appKey
                + " refreshSeconds=" + refreshSeconds + " extras=" + extras);
        listener.onAdRequest();
        StandInAd.answer(new Handler(Looper.getMainLooper()), TAG, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                container.addView(StandInAd.placeholder(activity, "Banner AD", Color.rgb(0xBB, 0xDE, 0xFB), new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Log.d(TAG, "onExposure");
                listener.onExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAd("no ad");
            }
        });
    }
}
