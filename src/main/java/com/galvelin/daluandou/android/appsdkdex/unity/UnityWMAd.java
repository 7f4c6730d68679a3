/*
 * Bridge that Unity calls into to run ads, analytics events, sharing and store links against the
 * current Unity Activity, which it finds by reflection. Reward videos go through
 * UnityWMRewardAdHelper, while interstitials are loaded and shown here. Ad outcomes are reported
 * back to the "Main Camera" GameObject via UnityConstant.callUnity with a numeric code string.
 * Native and share requests go to listeners held in static fields, so a registration made on one
 * instance serves all of them. An interstitial must finish loading through UMInterstitialAd before
 * onShowInterstitialAd will display anything.
 */
package com.galvelin.daluandou.android.appsdkdex.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.galvelin.daluandou.android.appsdkdex.helper.UnityHttp;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityWMRewardAdHelper;
import com.galvelin.daluandou.android.appsdkdex.listener.UnityNativeListener;
import com.galvelin.daluandou.android.appsdkdex.listener.UnityShareListener;
import com.galvelin.daluandou.android.rubber.games.RewardActivity;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.wangmai.appsdkdex.inster.InterstitialWmAD;
import com.wangmai.common.XAdInterstitialListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnityWMAd {

    /**
     * Cached once reflection succeeds; while the lookup fails it stays null and is retried on the
     * next call.
     */
    private Activity _unityActivity;
    /**
     * Activity from the latest getActivity call, reused by onShowInterstitialAd.
     */
    private Activity activity;
    private String type;
    /**
     * True while an interstitial load is in flight; cleared by onNoAd or onAdReady.
     */
    private boolean isLoadComplete;
    /**
     * Set by onAdReady and consumed by onShowInterstitialAd, so each load can be shown at most
     * once.
     */
    private boolean isLoadSuccess;
    private InterstitialWmAD ad;
    private static UnityNativeListener unityNativeListener;
    private static UnityShareListener unityShareListener;

    // ----------------------incentiveAd-------------------------------
    // --------------------激励视频-单独广告位-------------------------------
    public void UWMRewardVideoAd() {
        rewardVideo(UnityConstant.YOUR_REWORD_POSID, false);
    }

    //获取unity的Activity
    Activity getActivity() {
       if(_unityActivity == null) {
           try {
              Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
              // currentActivity is a static field, so the object passed to get is ignored; any
              // failure leaves the cache null.
              _unityActivity = (Activity) classtype.getDeclaredField("currentActivity").get(classtype);
           } catch (Throwable e) {
           }
       }
        return _unityActivity;
    }

    // ---------------------rewardVideo------------------------------
    private void rewardVideo(String posId, boolean mShowRedEnvelope) {

        try {
            UnityConstant.LOAD_REWARD =0;
            type = "0";
            this.activity = getActivity();
            //6.0以下版本和权限处理
            List<String> needpermissions = new ArrayList<>();
            //判断版本问题
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"};
                for (String p : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        needpermissions.add(p);
                    }
                }
                String[] requestPermissions = needpermissions.toArray(new String[needpermissions.size()]);
                if (requestPermissions.length > 0) {
                    //权限设置
                    int PermissionRequestCode = 101;
                    // The permissions are only requested: the call does not wait for the user's
                    // answer, and the ad load below runs at once.
                    activity.requestPermissions(requestPermissions, PermissionRequestCode);
                }
            }
            UnityWMRewardAdHelper.onReword(activity, posId, mShowRedEnvelope);

        } catch (Throwable e) {
            // Any exception, for example from a null activity when Unity is not running, is
            // reported to Unity as code 5 on the method that unityMethod picks for this flag.
            UnityConstant.callUnity("Main Camera", UnityWMRewardAdHelper.unityMethod(mShowRedEnvelope), "5");
        }
    }


    // ----------------------MainActivity/RewardActivity-------------------------------
    // ---------------------onShow------------------------------
    public void onShow(String type) {
        try {
            this.type = type;
            this.activity =  getActivity();
            // The type string goes in the "type" extra; if no Unity Activity was found, the
            // resulting exception is swallowed and nothing opens.
            Intent intent = new Intent(activity, RewardActivity.class);
            intent.putExtra("type", this.type);
            activity.startActivity(intent);
        } catch (Throwable e) {
        }
    }


    // --------------------插页-单独广告位-------------------------------
    /**
     * 插页
     */
    public void UMInterstitialAd() {
        this.activity =getActivity();
        // Returns without any Unity callback when permissions are missing, unlike
        // UWMNativeExpressAd, which sends code 0.
        if(!checkHasPermissions()){
            return;
        }


        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.d("UnitySpalsh", "UMInterstitialAd ");
                // 上一次加载还未返回时保留正在加载的广告，不换成未加载的新广告
                if (isLoadComplete) {
                    return;
                }
                // Each accepted call builds a fresh ad and replaces the previous one, even if that
                // one was loaded but not yet shown. Unity receives code 5 for no ad, 1 for ready,
                // 2 for exposure, 3 for click and 4 for close on interstitialAdback.
                ad = new InterstitialWmAD(activity, UnityConstant.YOUR_APPTOKEN, UnityConstant.YOUR_APPKey, UnityConstant.YOUR_INSTER_POSID, null, new XAdInterstitialListener() {
                    @Override
                    public void onNoAd(String errMsg) {
                        isLoadComplete = false;
                        UnityConstant.callUnity("Main Camera", "interstitialAdback", "5");
                    }

                    @Override
                    public void onAdReady() {
                        isLoadComplete = false;
                        isLoadSuccess = true;
                        UnityConstant.callUnity("Main Camera", "interstitialAdback", "1");
                    }

                    @Override
                    public void onExposure() {
                        UnityConstant.callUnity("Main Camera", "interstitialAdback", "2");
                    }

                    @Override
                    public void onClick() {
                        UnityConstant.callUnity("Main Camera", "interstitialAdback", "3");
                    }

                    @Override
                    public void onAdRequest() {

                    }

                    @Override
                    public void onAdClose() {
                        Log.d("UnityWMAd-inster", "onAdClose: ");
                        UnityConstant.callUnity("Main Camera", "interstitialAdback", "4");
                    }

                });
                // isLoadComplete is still false here because of the early return, so this only
                // guards against a null ad. Setting the flag before LoadAd makes later calls wait:
                // call 1 loads, call 2 returns at once, and after onAdReady call 3 loads again.
                if (!isLoadComplete && ad != null) {
                    isLoadComplete = true;
                    ad.LoadAd();
                }
            }
        });
    }

    // --------------------原生模板-单独广告位-------------------------------
    /**
     *  原生模板 异常 callUnity 0
     */
    public void UWMNativeExpressAd() {
        this.activity =getActivity();
        if(!checkHasPermissions()){
            Log.d("upadateNative", "checkHasPermissions: ");
            // Code 0 tells Unity the native ad cannot be shown.
            UnityConstant.callUnity("Main Camera", "showNativeAdCallback","0");
            return;
        }
        // Without a registered native listener the request does nothing.
        if (unityNativeListener != null) {
            unityNativeListener.onAdNative();
        }


    }
    public void NativeExpressAdClose() {
        Log.d("upadateNative", "NativeExpressAdClose: ");
        // With no listener registered, the close is a no-op.
        if (unityNativeListener != null) {
            unityNativeListener.onAdNativeClose();
        }
    }

    public void onNotificationNative(UnityNativeListener unityNativeListener) {
        try {
            Log.d("UnityWMAd", "onNotificationBanner---: ");

            // Stored statically, so it replaces any earlier listener for every instance.
            UnityWMAd.unityNativeListener = unityNativeListener;
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true below API 23 or when all three permissions are granted. Returns false if any is
     * missing or the check throws, e.g. when activity is null, and never requests them.
     */
    private boolean checkHasPermissions() {
        try {
            List<String> needpermissions = new ArrayList<>();
            //判断版本问题
            if (Build.VERSION.SDK_INT < 23) {
                return true;
            }

            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"};
            for (String p : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    needpermissions.add(p);
                }
            }

            if(needpermissions.isEmpty()){
                return  true;
            }
        } catch (Throwable e) {

        }
        return false;
    }
    /**
     * 显示插屏广告
     */

    public void onShowInterstitialAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing isLoadSuccess before showing means a repeated call does nothing until
                // the next onAdReady.
                if (isLoadSuccess && ad != null) {
                    isLoadSuccess = false;
                    ad.showAd(activity);

                }
            }
        });
    }

    // -------------------------data&Register&Bind-------------------------------
    public void UTeaEvent() {
        try {
            // Every value sent here is a fixed literal, not caller input; any failure, such as a
            // JSONException from put, is swallowed.
            GameReportHelper.onEventRegister("wechat", true);
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
            GameReportHelper.onEventLogin("weixin", true);
            GameReportHelper.onEventAccessAccount("weixin", true);
            GameReportHelper.onEventAccessPaymentChannel("zhifubao",true);
            Log.d("UnityWMAd", "UTeaEvent-one-: ");
            JSONObject params = new JSONObject();
            params.put("wm_game", "Lady Gaga on Oscar");
            params.put("duration", 20);
            AppLog.onEventV3("wm_game_clicks", params);

        } catch (Throwable e) {
        }
    }
    // -----------------------文章分享-------------------------------

    public void OnShare(String details) {
        try {
            // With no listener registered the NullPointerException is caught, so the share details
            // are dropped silently.
            unityShareListener.onAdShare(details);
        } catch (Throwable e) {
        }
    }

    // 文章分享点击回调
    public void onNotificationShare(UnityShareListener unityShareListener) {
        try {
            // Static like the native listener, so the latest registration wins for all instances.
            UnityWMAd.unityShareListener = unityShareListener;
        } catch (Throwable e) {
        }
    }
    //    游戏行为事件上报
    public void LOGEvent(String ActionType, String ActionParam) {
        try {
            this.activity = getActivity();
            // The Unity Activity serves as the Context for the report, and any exception from the
            // report is swallowed.
            UnityHttp.dataReporting(activity,ActionType,ActionParam);
        } catch (Throwable e) {
        }
    }

    // -----------------------评论分享-------------------------------
    public void WMaddAppComments() {
        // 打开应用市场里本应用的详情页
        try {
            this.activity = getActivity();
            // Builds a store details URI for this app's own package name. If no installed app
            // handles it, the ActivityNotFoundException is swallowed by the catch.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable e) {
        }
    }
    // -----------------------红包分享-------------------------------
    public void UWRedEnvelope() {
        Log.d("WXEntrer", "UWRedEnvelope..");
        UnityConstant.LOAD_REWARD =1;
        // Uses the red-envelope position and passes true, so both the helper and the failure
        // callback take the red-envelope path.
        rewardVideo(UnityConstant.YOUR_REWORD_RED_POSID, true);

    }


    }
