/**
 * Stand-in for the analytics SDK's start-up settings: holds what it is given for AppLog.init to
 * log.
 */
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {
    private static final String TAG = "InitConfig";

    final String appId;
    final String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        Log.d(TAG, "InitConfig appId=" + appId + " channel=" + channel);
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        Log.d(TAG, "setUriConfig " + uriConfig);
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        Log.d(TAG, "setEnablePlay " + enablePlay);
        this.enablePlay = enablePlay;
    }
}
