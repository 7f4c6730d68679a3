/**
 * Stand-in for the analytics SDK's event log: logs the set-up, header and events it is given.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void setEnableLog(boolean enableLog) {
        Log.d(TAG, "setEnableLog " + enableLog);
    }

    /**
     * Only logs the settings. Nothing is started or sent, unlike the analytics SDK.
     */
    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + context + " appId=" + config.appId + " channel=" + config.channel
                + " uriConfig=" + config.uriConfig + " enablePlay=" + config.enablePlay);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        Log.d(TAG, "setHeaderInfo " + header);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "onEventV3 " + event + " " + params);
    }
}
