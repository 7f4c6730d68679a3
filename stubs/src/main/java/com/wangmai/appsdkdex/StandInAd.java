/**
 * Shared part of the ad SDK stand-ins, not a class of the SDK: a load's answer, posted to the main
 * looper, and the plain placeholder that an ad shows.
 */
package com.wangmai.appsdkdex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAd {

    /** Posts a load's answer: noAd while WmDexLoader.answerNoAd is set, else ready. */
    public static void answer(Handler handler, final String tag, final Runnable ready, final Runnable noAd) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, WmDexLoader.answerNoAd ? "onNoAd no ad" : "onAdReady");
                (WmDexLoader.answerNoAd ? noAd : ready).run();
            }
        });
    }

    /**
     * A solid colour with its word in the middle; a click on it runs onClick. When onClose is
     * given, a "关闭" button takes the placeholder off its parent and runs onClose.
     */
    public static FrameLayout placeholder(Context context, String word, int color,
                                          final Runnable onClick, final Runnable onClose) {
        final FrameLayout placeholder = new FrameLayout(context);
        placeholder.setBackgroundColor(color);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextSize(24);
        label.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        placeholder.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClose != null) {
            Button close = new Button(context);
            close.setText("关闭");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                    onClose.run();
                }
            });
            placeholder.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return placeholder;
    }
}
