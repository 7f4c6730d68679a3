/*
 * Chooses the User-Agent for HttpURLConnection requests; DownUtil calls it before connecting.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.text.TextUtils;

import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;

import java.net.HttpURLConnection;

public class NetworkUtils {

    /**
     * 设置 User-Agent：优先用 UnityConstant.ua，否则用系统默认
     */
    public static void addUrlConnectionAgent(HttpURLConnection conn) {
        if (conn == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty ua also falls back to the system
        // value.
        if (!TextUtils.isEmpty(UnityConstant.ua)) {
            conn.setRequestProperty("User-Agent", UnityConstant.ua);
        } else {
            // If http.agent is also unset, no header is set and HttpURLConnection uses its own
            // default.
            String agent = System.getProperty("http.agent");
            if (agent != null) {
                conn.setRequestProperty("User-Agent", agent);
            }
        }
    }
}
