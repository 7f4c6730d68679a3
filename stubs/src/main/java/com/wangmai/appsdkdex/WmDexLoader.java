/**
 * Stand-in for the ad SDK's entry point: logs the module set-up it is given. The switch
 * answerNoAd makes every ad load of the stand-ins answer "no ad"; only a test sets it.
 */
package com.wangmai.appsdkdex;

import android.content.Context;
import android.util.Log;

public class WmDexLoader {
    private static final String TAG = "WmDexLoader";

    /** False by default; when a test sets it, every ad load answers onNoAd("no ad"). */
    public static boolean answerNoAd;

    public static void initWMADModule(Context context, String appToken, String appKey) {
        Log.d(TAG, "initWMADModule " + context + " appToken=" + appToken + " appKey=" + appKey);
    }
}
