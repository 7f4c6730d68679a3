/**
 * Stand-in for the Unity engine's player view: a plain dark view with the word "Unity" in the
 * middle. It keeps the activity it was made with and logs every message and lifecycle or input
 * call it is given.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        Log.d(TAG, "UnityPlayer " + context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(0x1E, 0x1E, 0x1E));
        TextView label = new TextView(context);
        label.setText("Unity");
        label.setTextColor(Color.rgb(0xEE, 0xEE, 0xEE));
        label.setTextSize(32);
        addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only logs, where Unity calls the named method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.d(TAG, "UnitySendMessage " + gameObject + "|" + method + "|" + value);
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    /**
     * Always returns true and passes the event nowhere, where Unity hands it to the engine.
     */
    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
