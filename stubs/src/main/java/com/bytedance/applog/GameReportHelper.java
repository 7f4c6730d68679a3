/**
 * Stand-in for the analytics SDK's game event helper: logs each game event it is given.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    /**
     * Every method here only logs its arguments, whereas the analytics SDK records each one as an
     * event to report.
     */
    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.d(TAG, "onEventPurchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success
                + " amount=" + amount);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d(TAG, "onEventLogin " + method + " " + success);
    }

    public static void onEventAccessAccount(String type, boolean success) {
        Log.d(TAG, "onEventAccessAccount " + type + " " + success);
    }

    public static void onEventAccessPaymentChannel(String channel, boolean success) {
        Log.d(TAG, "onEventAccessPaymentChannel " + channel + " " + success);
    }
}
