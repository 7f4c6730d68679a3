/**
 * Stand-in for the ad SDK's native express ad: the constructor loads at once and, on the main
 * looper, either answers "no ad" or reports ready (not a video), fills the container with a plain
 * placeholder ("Native AD") and reports exposure. A click on it reports a click; its "关闭" removes
 * it and reports close.
 */
package com.wangmai.appsdkdex.ecpresspot;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.StandInAd;
import com.wangmai.common.XAdNativeExpressListener;

public class NativeExpressPot {
    private static final String TAG = "NativeExpressPot";

    public NativeExpressPot(final Activity activity, String appToken, String appKey, String posId,
                            final ViewGroup container, Object extras, final XAdNativeExpressListener listener) {
        Log.d(TAG, "NativeExpressPot posId=" + posId + " appToken=" + appToken + " appKey=" + appKey + " extras=" + extras);
        listener.onAdRequest();
        StandInAd.answer(new Handler(Looper.getMainLooper()), TAG, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onADIsVideo(false);
                container.addView(StandInAd.placeholder(activity, "Native AD", Color.rgb(0xC8, 0xE6, 0xC9), new Runnable() {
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
