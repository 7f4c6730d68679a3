/*
 * Requests the game config from UnityConstant.Gameconfig through UnityHttp.post and stores one
 * value from the reply. The random key made here encrypts the request and is captured by the
 * callback to decrypt the response, so both steps use the same key. The callback runs on an OkHttp
 * worker thread after fetchGameConfig has already returned, so the value changes some time later.
 */
package com.galvelin.daluandou.android.appsdkdex.helper;

import android.app.Activity;
import android.util.Log;

import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.versionupgrade.AesEncryptUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 获取游戏配置：回包中的 gameClickProbability 写入 UnityConstant.GameClickProbability。
 */
public class UnityConfigHelper {
    private static final String TAG = "UnityConfigHelper";

    public static void fetchGameConfig(Activity activity) {
        try {
            JSONObject body = new JSONObject();
            body.put("os", "1");
            body.put("bundle", activity.getPackageName());
            final String key = AesEncryptUtil.getCharAndNumr(9);
            UnityHttp.post(UnityConstant.Gameconfig, body.toString(), key, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "fetchGameConfig failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx reply leaves GameClickProbability unchanged; the finally
                            // block below still closes the response.
                            return;
                        }
                        String json = AesEncryptUtil.decryptByte(response.body().bytes(), key);
                        JSONObject data = new JSONObject(json).getJSONObject("data");
                        // A missing data object or field throws and is caught below, so the old
                        // value stays; the double is narrowed to float, e.g. 0.35 becomes 0.35f.
                        UnityConstant.GameClickProbability = (float) data.getDouble("gameClickProbability");
                        Log.d(TAG, "GameClickProbability--" + UnityConstant.GameClickProbability);
                    } catch (Throwable e) {
                        Log.d(TAG, "fetchGameConfig: " + e);
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Throwable e) {
            Log.d(TAG, "fetchGameConfig: " + e);
        }
    }
}
