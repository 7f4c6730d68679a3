/**
 * Stand-in for the ad SDK's interstitial ad: LoadAd answers on the main looper with "no ad" or
 * ready; showAd opens a plain dialog holding a placeholder ("Interstitial AD") and reports
 * exposure. A click on the placeholder reports a click; the "关闭" button closes the dialog and
 * reports close.
 */
package com.wangmai.appsdkdex.inster;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangmai.appsdkdex.WmDexLoader;
import com.wangmai.common.XAdInterstitialListener;

public class InterstitialWmAD {
    private static final String TAG = "InterstitialWmAD";

    private final XAdInterstitialListener listener;

    public InterstitialWmAD(Activity activity, String appToken, String appKey, String posId, Object extras,
                            XAdInterstitialListener listener) {
        Log.d(TAG, "InterstitialWmAD " + activity + " appToken=" + appToken + " appKey=" + appKey
                + " posId=" + posId + " extras=" + extras);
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
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        TextView placeholder = new TextView(activity);
        placeholder.setText("Interstitial AD");
        placeholder.setTextSize(28);
        placeholder.setTextColor(Color.rgb(0x3E, 0x0F, 0x22));
        placeholder.setBackgroundColor(Color.rgb(0xF8, 0xBB, 0xD0));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick");
                listener.onClick();
            }
        });
        content.addView(placeholder, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * density)));

        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onAdClose");
                dialog.dismiss();
                listener.onAdClose();
            }
        });
        content.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(content, new ViewGroup.LayoutParams(
                (int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Log.d(TAG, "onExposure");
        listener.onExposure();
    }
}
