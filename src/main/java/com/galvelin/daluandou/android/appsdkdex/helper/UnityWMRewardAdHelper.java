/*
 * Loads and plays one reward video per onReword call and forwards every ad event to the game
 * through UnityConstant.callUnity with a result code. unityMethod fixes the callback name for each
 * call, and an optional static UnityBannerListener is told about ready, no-ad and close. When the
 * host is RewardActivity, no-ad and close finish it, which ends the screen that was opened just
 * for the video.
 */
package com.galvelin.daluandou.android.appsdkdex.helper;

import android.app.Activity;
import android.util.Log;

import com.galvelin.daluandou.android.appsdkdex.listener.UnityBannerListener;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.rubber.games.RewardActivity;
import com.wangmai.appsdkdex.rewardvideo.WmRewardVideoAd;
import com.wangmai.common.XAdRewardVideoListener;

/**
 * 激励视频：加载后直接播放，每个结果回调给 Unity（"Main Camera"），
 * 码值与插页相同：1 就绪，2 曝光，3 点击，4 关闭，5 无广告，6 获得奖励。
 * 红包位的结果走 redEnvelopeAdback，让游戏显示红包。
 */
public class UnityWMRewardAdHelper {
    private static UnityBannerListener unityBannerListener;
    /**
     * Holds the most recently created ad; onAdReady shows the ad through this field.
     */
    private static WmRewardVideoAd rewardVideoAd;

    public static void onReword(final Activity activity, final String posId, final boolean showRedEnvelope) {
        // Chosen before posting, so every callback of this load uses the same name.
        final String method = unityMethod(showRedEnvelope);
        // The ad object is created and loaded on the UI thread, so callers may call onReword from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("UnityWMRewardAdHelper", "onReword " + posId);
                rewardVideoAd = new WmRewardVideoAd(activity, UnityConstant.YOUR_APPTOKEN, UnityConstant.YOUR_APPKey, posId, new XAdRewardVideoListener() {
                    @Override
                    public void onAdRequest() {

                    }

                    @Override
                    public void onNoAd(String errMsg) {
                        UnityConstant.callUnity("Main Camera", method, "5");
                        if (unityBannerListener != null) {
                            unityBannerListener.onAdError();
                        }
                        closeRewardActivity(activity);
                    }

                    @Override
                    public void onAdReady() {
                        UnityConstant.callUnity("Main Camera", method, "1");
                        if (unityBannerListener != null) {
                            unityBannerListener.onAdSuccess();
                        }
                        // The ad is shown as soon as it is loaded; callers have no separate show
                        // step.
                        rewardVideoAd.showAd(activity);
                    }

                    @Override
                    public void onExposure() {
                        UnityConstant.callUnity("Main Camera", method, "2");
                    }

                    @Override
                    public void onClick() {
                        UnityConstant.callUnity("Main Camera", method, "3");
                    }

                    @Override
                    public void onReward() {
                        UnityConstant.callUnity("Main Camera", method, "6");
                    }

                    @Override
                    public void onAdClose() {
                        UnityConstant.callUnity("Main Camera", method, "4");
                        if (unityBannerListener != null) {
                            unityBannerListener.onAdClose();
                        }
                        closeRewardActivity(activity);
                    }
                });
                // Must come after the assignment above, because the ready callback reads
                // rewardVideoAd.
                rewardVideoAd.LoadAd();
            }
        });
    }

    /**
     * 回调给 Unity 的方法名
     */
    public static String unityMethod(boolean showRedEnvelope) {
        return showRedEnvelope ? "redEnvelopeAdback" : "rewardVideoAdback";
    }

    /**
     * RewardActivity 只为播放视频而开，视频结束即关闭。
     */
    private static void closeRewardActivity(Activity activity) {
        // Any other host, such as a game activity, stays open after the video.
        if (activity instanceof RewardActivity) {
            activity.finish();
        }
    }

    /**
     * 静态保存，最后注册的生效。
     */
    public void onNotificationBanner(UnityBannerListener unityBannerListener) {
        // An instance method that writes a static field, so the listener applies to every load;
        // passing null turns notifications off, because each use checks for null.
        UnityWMRewardAdHelper.unityBannerListener = unityBannerListener;
    }
}
