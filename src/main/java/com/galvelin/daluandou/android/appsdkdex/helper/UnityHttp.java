/*
 * Sends encrypted JSON POSTs: dataReporting builds an event body and hands it to post, which
 * UnityConfigHelper also uses. post encrypts the body with the caller's key and enqueues the call,
 * so results arrive only through the Callback on a background thread. A caller keeps its key if it
 * needs to decrypt the reply.
 */
package com.galvelin.daluandou.android.appsdkdex.helper;

import android.content.Context;
import android.util.Log;

import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.versionupgrade.AesEncryptUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 游戏行为事件上报，与版本检查同一加密方式：请求体用新生成的 key 加密，key 放在 User-AppToken 头里。
 */
public class UnityHttp {
    private static final String TAG = "UnityHttp";

    public static void dataReporting(Context context, String actionType, String actionParam) {
        try {
            JSONObject body = new JSONObject();
            body.put("actionType", actionType);
            body.put("actionParam", actionParam);
            body.put("bundle", context.getPackageName());
            body.put("channel", UnityConstant.CHANNEL);
            // getCnAdid returns an empty string rather than null, so the JSON always has a
            // deviceId key.
            body.put("deviceId", UnityUtils.getCnAdid(context));
            // MIITID is filled asynchronously by UnityUtils.getOaid, so a report sent before that
            // callback carries the field's earlier value.
            body.put("miitId", UnityConstant.MIITID);
            final String key = AesEncryptUtil.getCharAndNumr(9);
            post(UnityConstant.EVENTREPORT, body.toString(), key, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "dataReporting failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.d(TAG, "dataReporting--" + response.code());
                    // Only the status code is logged; closing the response releases the
                    // connection.
                    response.close();
                }
            });
        } catch (Throwable e) {
            Log.d(TAG, "dataReporting: " + e);
        }
    }

    /**
     * 以 key 加密 json 后 POST 到 url，key 作为 User-AppToken 头发送。
     */
    static void post(String url, String json, String key, Callback callback) throws Exception {
        // A new client is built for each call with a 5-second read timeout; connect and write use
        // the OkHttp defaults.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        MediaType textMt = MediaType.parse("text/plain;charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(textMt, AesEncryptUtil.encryptByt(json, key)))
                .addHeader("User-AppToken", key)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
