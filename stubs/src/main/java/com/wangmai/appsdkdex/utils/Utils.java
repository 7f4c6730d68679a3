/**
 * Stand-in for the ad SDK's utilities: compares two dotted numeric versions part by part.
 */
package com.wangmai.appsdkdex.utils;

import android.util.Log;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Missing parts count as 0, and so do parts that are not numbers. Returns -1 when v1 is newer
     * (greater) than v2, 1 when v1 is older, 0 when they are equal.
     */
    public static int compareVersions(String v1, String v2) {
        String[] parts1 = (v1 == null ? "" : v1).split("\\.");
        String[] parts2 = (v2 == null ? "" : v2).split("\\.");
        int result = 0;
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length && result == 0; i++) {
            long p1 = i < parts1.length ? partValue(parts1[i]) : 0;
            long p2 = i < parts2.length ? partValue(parts2[i]) : 0;
            if (p1 > p2) {
                result = -1;
            } else if (p1 < p2) {
                result = 1;
            }
        }
        Log.d(TAG, "compareVersions " + v1 + " " + v2 + " -> " + result);
        return result;
    }

    private static long partValue(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
