/**
 * Stand-in for the ad platform's user action reporting: logs the set-up and actions it is given.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String actionSetId, String secretKey) {
        Log.d(TAG, "init " + context + " actionSetId=" + actionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String actionType) {
        Log.d(TAG, "logAction " + actionType);
    }
}
