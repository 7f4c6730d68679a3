/*
 * Reads the deep link that launched an activity and, when its scheme starts with
 * "rubbermanrushes", posts a JSON report to a URL taken from that link. checkUrlScheme splits the
 * decoded link into a report URL and a parameter string and returns quietly at any malformed step.
 * isApiHost limits the target to the hosts of the app's own API constants. The request is sent
 * asynchronously with OkHttp, and its outcome is only logged.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galvelin.daluandou.android.appsdkdex.bean.AppDpReportObj;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityUtils;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 帮助类 通过unity的activity
 */

public class UnityHelper {

    /**
     * Call with the activity whose launch intent may carry the link; nothing happens when the
     * intent has no data URI or another scheme.
     */
    public static void checkUrlScheme(Activity activity){
        Intent intent = activity.getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        if (uri != null) {
            String callBackUrl = uri.toString();
            // The whole URI is decoded before searching, so percent-encoded '=' and '?' take part
            // in the index searches below.
            callBackUrl = URLDecoder.decode(callBackUrl);
            Log.d("AAAAAAAAAAAA-url-", callBackUrl + "--");
            if (!TextUtils.isEmpty(scheme) && scheme.startsWith("rubbermanrushes")) {
                // Everything after the first '=' is the report URL followed by "?v=<params>"
                int headIndex = callBackUrl.indexOf("=");
                if (headIndex < 0) {
                    return;
                }
                callBackUrl = callBackUrl.substring(headIndex + 1);
                if (TextUtils.isEmpty(callBackUrl)) {
                    return;
                }
                // Example: a remainder of H?v=P gives reportUrl H and params P, while a '?' at
                // index 0 would leave an empty URL and is rejected.
                int queryIndex = callBackUrl.indexOf("?");
                if (queryIndex <= 0) {
                    return;
                }
                String reportUrl = callBackUrl.substring(0, queryIndex);
                Log.d("AAAAAAAAAAAA-VV-", reportUrl + "--");
                if (TextUtils.isEmpty(reportUrl)) {
                    return;
                }
                // 设备号只上报给本应用自己的接口域名，链接里的其他域名不发送
                if (!isApiHost(Uri.parse(reportUrl).getHost())) {
                    return;
                }
                // The first "v=" in the remainder is taken, and index 0 is rejected because the
                // report URL must come before it.
                int headParamIdx = callBackUrl.indexOf("v=");
                if (headParamIdx <= 0) {
                    return;
                }
                String params = callBackUrl.substring(headParamIdx + 2);
                if (TextUtils.isEmpty(params)) {
                    return;
                }
                try {
                    String ts = "" + System.currentTimeMillis();
                    String did = UnityUtils.getCnAdid(activity);
                    final AppDpReportObj reportObj = new AppDpReportObj();
                    reportObj.setParam(params);
                    reportObj.setTime(ts);
                    try {
                        // The device id is put in the body only up to API level 28, but the token
                        // below is built from it at every level.
                        if (Build.VERSION.SDK_INT <= 28) {
                            reportObj.setDeviceId(did);
                        }
                    } catch (Throwable e) {
                    }
                    // The token is the device id, the timestamp and a fixed suffix joined, then
                    // passed through AesEncryptUtil.md5Decode.
                    String token = did + ts + "YOUR_TOKEN_SALT";
                    token = AesEncryptUtil.md5Decode(token);
                    reportObj.setToken(token);
                    Gson gson = new Gson();
                    final String json = gson.toJson(reportObj);
                    // A new client is built for each report, with a five-second read timeout; the
                    // callbacks run on OkHttp's threads, not the activity's.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .readTimeout(5, TimeUnit.SECONDS).build();
                    MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
                    final String appToken = AesEncryptUtil.getCharAndNumr(9);
                    okHttpClient.newCall(new Request.Builder().url(reportUrl).post(RequestBody.create(mediaType, json))
                            .addHeader("User-AppToken", appToken).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d("AAAAAAAAAAAA--", e.toString() + "--");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            Log.d("AAAAAAAAAAAAPPP--", response.toString () + "--");
                            // Closing releases the connection; the response body is never read.
                            response.close();
                        }
                    });
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Compares the exact host with the hosts of three API URL constants; a link without a host
     * gives null, which matches none, so the result is false.
     */
    private static boolean isApiHost(String host) {
        for (String api : new String[]{UnityConstant.GAMEVERSION, UnityConstant.Gameconfig, UnityConstant.EVENTREPORT}) {
            if (Uri.parse(api).getHost().equals(host)) {
                return true;
            }
        }
        return false;
    }
}
