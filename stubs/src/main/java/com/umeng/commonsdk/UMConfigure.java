/**
 * Stand-in for the statistics SDK's set-up: logs what it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    /**
     * Only logs, where the real SDK sets itself up.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d(TAG, "init " + context + " appKey=" + appKey + " channel=" + channel
                + " deviceType=" + deviceType + " pushSecret=" + pushSecret);
    }

    public static void setProcessEvent(boolean processEvent) {
        Log.d(TAG, "setProcessEvent " + processEvent);
    }
}
