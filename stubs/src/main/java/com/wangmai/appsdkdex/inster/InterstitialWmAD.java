/**
 * Stand-in for the ad SDK's interstitial ad: LoadAd answers on the main looper with "no ad" or
 * ready; showAd of a ready ad opens a plain dialog holding a placeholder ("Interstitial AD") and
 * reports exposure. A click on the placeholder reports a click; its "关闭" closes the dialog and
 * reports close.
 */
package com.wangmai.appsdkdex.inster;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import com.wangmai.appsdkdex.StandInAd;
import com.wangmai.common.XAdInterstitialListener;

public class InterstitialWmAD {
    private static final String TAG = "InterstitialWmAD";

    private final XAdInterstitialListener listener;
    private boolean ready;

    public InterstitialWmAD(Activity activity, String appToken, String appKey, String posId, Object extras,
                            XAdInterstitialListener listener) {
        Log.d(TAG, "InterstitialWmAD posId=" + posId + " appToken=" + appToken + " appKey=" + appKey + " extras=" + extras);
        this.listener = listener;
    }

    public void LoadAd() {
        listener.onAdRequest();
        StandInAd.answer(new Handler(Looper.getMainLooper()), TAG, new Runnable() {
            @Override
            public void run() {
                ready = true;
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
        if (!ready) {
            Log.d(TAG, "showAd: not loaded");
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(StandInAd.placeholder(activity, "Interstitial AD", Color.rgb(0xF8, 0xBB, 0xD0), new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                listener.onAdClose();
            }
        }));
        dialog.show();
        Log.d(TAG, "onExposure");
        listener.onExposure();
    }
}
