/*
 * Hosts the Unity game view and layers analytics, ads, sharing and an upgrade check around it.
 * onCreate sets up AppLog and creates the UnityPlayer. It then shows a startup cover dialog that
 * cannot be cancelled, schedules delayed OAID, startup-report and version-check calls, and
 * registers the listeners that the ad and share helpers call back into. Splash, banner and native
 * ads are added as child views of mUnityPlayer, and the splash and banner are gated on
 * checkHasPermissions, which also removes the splash container when a permission is missing.
 * Lifecycle, input and memory callbacks are forwarded to mUnityPlayer, while isForeground,
 * StartTime, isUpdateBanner and nativeColorIndex carry state between the callbacks.
 */
package com.galvelin.daluandou.android.rubber.games;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityConfigHelper;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityHttp;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityUtils;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityWMRewardAdHelper;
import com.galvelin.daluandou.android.appsdkdex.helper.UnityWMShareHelper;
import com.galvelin.daluandou.android.appsdkdex.listener.UnityBannerListener;
import com.galvelin.daluandou.android.appsdkdex.listener.UnityNativeListener;
import com.galvelin.daluandou.android.appsdkdex.listener.UnityShareListener;
import com.galvelin.daluandou.android.appsdkdex.unity.App;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityWMAd;
import com.galvelin.daluandou.android.versionupgrade.UnityHelper;
import com.galvelin.daluandou.android.versionupgrade.UpgradeVersionCheckOperator;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.wangmai.appsdkdex.banner.WmBannerViewUtil;
import com.wangmai.appsdkdex.ecpresspot.NativeExpressPot;
import com.wangmai.appsdkdex.splash.WMSplashad;
import com.wangmai.common.XAdBannerListener;
import com.wangmai.common.XAdNativeExpressListener;
import com.wangmai.common.XAdSplashListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity whose content view is the UnityPlayer; every ad view is stacked on top of it as a
 * child, so removing a view from mUnityPlayer is how each ad is hidden.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer        mUnityPlayer;
    /**
     * Set by the front/back listener; only the first onFront after an onBack runs the
     * background-timeout check.
     */
    private   boolean            isForeground    = false;
    private   WMSplashad         wmSplashad;
    /**
     * Message type of the last share request, kept so onRequestPermissionsResult can finish that
     * share after the permission dialog closes.
     */
    private   String             ShareMsgType;
    /**
     * Guards the startup block in onCreate and is set on entry to it.
     */
    private   boolean            isFirst;
    /**
     * Time in milliseconds when the app last went to the background; it stays 0 until the first
     * onBack, so the splash timeout cannot fire before the app has ever been backgrounded.
     */
    private   long               StartTime;
    private   long               EndTime;
    /**
     * True while a share waits on a permission request; onRequestPermissionsResult clears it so
     * the pending share runs once.
     */
    private   boolean            isOpenShare;
    /**
     * Startup cover dialog; it is dismissed by the 7 s timer, by splash exposure, or in onDestroy.
     */
    private   RewardsDialog      rewardDialog;
    /**
     * Set once a reward video loads; the reward close callback reloads the banner only after this.
     */
    private   boolean            isLoadVideoSuccess;
    /**
     * Set by the first updateBanner call made with all permissions granted, so the banner is
     * requested at most once per activity.
     */
    private   boolean            isUpdateBanner;
    private   RelativeLayout     layoutBanner;
    /**
     * Full-screen container the splash ad renders into; removed on dismiss, no ad, click, or when
     * checkHasPermissions finds a permission missing.
     */
    private   WMtesViewReletive  wMtesViewReletive;
    private   NativeExpressPot   nativeExpressPot;
    /**
     * Index, 0 or 1, into the two native border colours; runnableNative flips it on each tick.
     */
    private   int                nativeColorIndex;
    /**
     * Runs runnableNative; onDestroy and the native close callback remove its callbacks to stop
     * the border blinking.
     */
    private   Handler            handlerNative = new Handler();
    private   Runnable  runnableNative;
    /**
     * Native ad panel inflated by the latest updateNative call; the native close callback removes
     * it from mUnityPlayer.
     */
    private   View      viewNative;
    private   UpgradeVersionCheckOperator upgradeVersionCheckOperator;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is filled in before AppLog.init so that init sees the URI and play settings.
        InitConfig config = new InitConfig("173252", UnityConstant.CHANNEL);
        config.setUriConfig(0);
        AppLog.setEnableLog(false);  // 是否开启Log
        config.setEnablePlay(true);
        AppLog.init(this, config);
        // Fixed header fields handed to AppLog after it has been initialised.
        HashMap<String, Object> header = new HashMap<>();
        header.put("levels", 8);
        header.put("genders", "female");
        AppLog.setHeaderInfo(header);

        // Subclasses can rewrite the Unity command line in updateUnityCommandLineArguments; the
        // result goes back into the intent before the UnityPlayer is constructed.
        final String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // mUnityPlayer is both the content view and the parent of every ad view added later.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        UnityHelper.checkUrlScheme(this);

        if (!isFirst) {
            isFirst = true;
            try {
                // Staggered start-up work: the OAID fetch runs at 5 s, and the startup report and
                // version check run at 8 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityUtils.getOaid(UnityPlayerActivity.this);
                    }
                }, 5000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityHttp.dataReporting(UnityPlayerActivity.this, "startUp", "startUpValue");
                        //启动时检查是否升级
                        upgradeVersionCheckOperator = UpgradeVersionCheckOperator.getInstance();
                        if (upgradeVersionCheckOperator != null)
                            upgradeVersionCheckOperator.checkVersion(UnityPlayerActivity.this);
                    }
                }, 8000);
            } catch (Throwable e) {

            }
            //获取配置
            UnityConfigHelper.fetchGameConfig(this);

            // Startup cover: a full-screen background colour with the unity_bg image over it,
            // shown in a dialog that back and outside taps cannot close.
            WMtesViewGroup v = new WMtesViewGroup(this);
            RelativeLayout layout = new RelativeLayout(this);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(getResources().getColor(R.color.main_color));
            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imgView.setBackgroundResource(R.drawable.unity_bg);
            layout.addView(imgView);
            v.addView(layout);

            // The cover view goes into a RewardsDialog with the wm_rew style.
            rewardDialog = new RewardsDialog(UnityPlayerActivity.this, R.style.wm_rew, v);
            rewardDialog.setCancelable(false);
            rewardDialog.setCanceledOnTouchOutside(false);
            if (rewardDialog != null)
                rewardDialog.show();

            //在游戏中增加启动页展现
            mUnityPlayer.windowFocusChanged(true);
            // Fallback: after 7 s the splash ad is destroyed and the cover dismissed whether or
            // not an ad has shown; onExposure can dismiss the cover earlier.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wmSplashad != null) {
                        wmSplashad.wmSplashOnDestroy();
                    }
                    rewardDialog.dismiss();
                }
            }, 7000);
            // Adds the splash ad only when checkHasPermissions passes.
            updateSplash();
        }
        // A return after more than 30 s in the background shows a fresh splash. Example: onBack at
        // 100000 ms and onFront at 131500 ms give 31500 / 1000 = 31 > 30, so updateSplash runs;
        // onFront at 130500 ms gives 30 and nothing happens.
        new AppFrontBackHelper().register(App.getInstance(), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                try {
                    if (!isForeground) {
                        EndTime = System.currentTimeMillis();
                        // StartTime > 0 skips the check until onBack has run at least once.
                        if (StartTime > 0 && ((EndTime - StartTime) / 1000) > 30) {
                            updateSplash();
                        }
                        isForeground = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBack() {
                try {
                    // Records when the app left the foreground, for the timeout check in onFront.
                    StartTime = System.currentTimeMillis();
                    isForeground = false;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // layoutBanner must exist before updateBanner, which hands it to the banner loader.
        setBannerViewSize();
        updateBanner();
        // updateBanner returns early once isUpdateBanner is set, so this reload after a reward
        // video only has effect if the startup call was skipped for missing permissions.
        new UnityWMRewardAdHelper().onNotificationBanner(new UnityBannerListener() {
            @Override
            public void onAdSuccess() {
                // Marks that a reward video loaded, so its close reloads the banner.
                isLoadVideoSuccess = true;
            }

            @Override
            public void onAdClose() {
                if (isLoadVideoSuccess) {
                    updateBanner();
                }
            }

            @Override
            public void onAdError() {

            }
        });
        new UnityWMAd().onNotificationNative(new UnityNativeListener() {
            @Override
            public void onAdNative() {
                // Each native request inflates and adds a new panel via updateNative.
                updateNative();
            }

            @Override
            public void onAdNativeClose() {
                // Removing the view and stopping the blink are posted to the UI thread because
                // view changes must happen there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mUnityPlayer.removeView(viewNative);
                            if (handlerNative != null)
                                handlerNative.removeCallbacks(runnableNative);
                        } catch (Throwable e) {

                        }
                    }
                });

            }
        });
        new UnityWMAd().onNotificationShare(new UnityShareListener() {
            @Override
            public void onAdShare(String msgType) {
                // The type and flag are stored first so that, if a permission request is needed,
                // onRequestPermissionsResult can still run this share.
                ShareMsgType = msgType;
                isOpenShare = true;
                updatePermissions(msgType);
            }
        });
    }

    /**
     * Inflates the banner layout onto mUnityPlayer and pins layout_banner to the bottom, with a
     * height of one sixth of the screen width, e.g. 1080 px wide gives 180 px.
     */
    private void setBannerViewSize() {
        LayoutInflater inflater = LayoutInflater.from(App.getInstance().getApplicationContext());
        View bannerView = inflater.inflate(R.layout.unity_banner_layout, null);
        mUnityPlayer.addView(bannerView);
        layoutBanner = bannerView.findViewById(R.id.layout_banner);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowWidth(getApplicationContext()) / 6);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutBanner.setLayoutParams(layoutParams);
    }

    /**
     * Only replaces the stored intent, so later getIntent calls see the new one; nothing is
     * reloaded.
     */
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Destroys the player, stops any pending border blink and dismisses the cover dialog so it
     * does not outlive the activity.
     */
    protected void onDestroy() {
        mUnityPlayer.destroy();
        handlerNative.removeCallbacks(runnableNative);
        if (rewardDialog != null)
            rewardDialog.dismiss();
        super.onDestroy();
    }

    // Pause Unity
    protected void onPause() {
        super.onPause();
        // Player exceptions are printed and swallowed so the analytics pause below still runs.
        try {
            mUnityPlayer.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //友盟统计
        MobclickAgent.onPause(this);

    }

    // Resume Unity
    protected void onResume() {
        super.onResume();
        try {
            mUnityPlayer.resume();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //友盟统计
        MobclickAgent.onResume(this);
        // On M and above START_APP is logged only when checkHasPermissions passes, and that call
        // also removes the splash container when a permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkHasPermissions()) {
                GDTAction.logAction("START_APP");
            }
        } else {
            GDTAction.logAction("START_APP");
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // Focus changes are forwarded so Unity can pause or resume its own input and audio
            // handling.
            mUnityPlayer.windowFocusChanged(hasFocus);
        } catch (Throwable e) {

        }
    }

    // Notify Unity of the start of the activity
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    // Notify Unity of the stop of the activity
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity; lower trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    // This ensures the layout will be correct.
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; all others take normal dispatch, which
        // reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hook for subclasses; this version returns its argument unchanged, including null when the
     * intent has no unity extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Shares msgType at once when storage read and write are granted or below M; otherwise it
     * requests the missing ones with code 101, and the share then runs from
     * onRequestPermissionsResult. Exceptions are swallowed, so a failure means neither a share nor
     * a request.
     */
    private void updatePermissions(String msgType) {
        try {
            List<String> mPermissionList = new ArrayList<>();
            //权限列表
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //获取权限列表
                for (String mPermission : mPermissions) {
                    // Collects only the permissions not yet granted, so an already granted one is
                    // never asked for again.
                    if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(mPermission);
                    }
                }
                //申请权限
                if (mPermissionList.size() > 0) {
                    // Example: if only READ_EXTERNAL_STORAGE is missing, the request array holds
                    // just that one entry.
                    String[] mRequestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                    //读写SDcard
                    requestPermissions(mRequestPermissions, 101);
                } else {
                    UnityWMShareHelper.onShare(UnityPlayerActivity.this, msgType);
                }
            } else {
                UnityWMShareHelper.onShare(UnityPlayerActivity.this, msgType);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Runs the pending share once, for any request code and whatever was granted, clearing
     * isOpenShare first so a later result does not share again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isOpenShare) {
            isOpenShare = false;
            UnityWMShareHelper.onShare(UnityPlayerActivity.this, ShareMsgType);
        }
    }

    /**
     * Shows a splash only when checkHasPermissions passes; any exception skips the splash.
     */
    private void updateSplash() {
        try {
            if (checkHasPermissions()) {
                initSplash();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Returns true below M, or when storage read/write and phone state are all granted. It returns
     * false when any of them is missing, after first removing the splash container, and also when
     * a check throws.
     */
    private boolean checkHasPermissions() {
        try {
            List<String> mPermissionList = new ArrayList<>();
            //权限列表
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //获取权限列表
                for (String mPermission : mPermissions) {
                    if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(mPermission);
                    }
                }
                // Missing permissions: drop the splash container
                if (mPermissionList.size() > 0) {
                    if (wMtesViewReletive != null) {
                        mUnityPlayer.removeView(wMtesViewReletive);
                    }
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Adds a full-screen container over the game and creates the splash ad in it; each call makes
     * a new container and overwrites wMtesViewReletive and wmSplashad.
     */
    private void initSplash() {
        try {
            Log.d("UnitySpalsh", "initSplash ");
            wMtesViewReletive = new WMtesViewReletive(UnityPlayerActivity.this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            wMtesViewReletive.setLayoutParams(layoutParams);
            mUnityPlayer.addView(wMtesViewReletive);
            wmSplashad = new WMSplashad(UnityPlayerActivity.this, wMtesViewReletive, UnityConstant.YOUR_APPTOKEN, UnityConstant.YOUR_APPKey, UnityConstant.YOUR_SPLASH_POSID, null, new XAdSplashListener() {
                @Override
                public void onAdRequest() {

                }

                @Override
                public void onExposure() {

                    // The cover is dismissed as soon as the splash ad is shown, ahead of the 7 s
                    // timer.
                    rewardDialog.dismiss();
                }

                @Override
                public void onAdDismissed() {
                    // Dismiss, no ad and click all take the container off the game view so play
                    // can continue.
                    if (wMtesViewReletive != null)
                        mUnityPlayer.removeView(wMtesViewReletive);
                }

                @Override
                public void onNoAd(String msg) {
                    if (wMtesViewReletive != null)
                        mUnityPlayer.removeView(wMtesViewReletive);
                }

                @Override
                public void onClick() {
                    if (wMtesViewReletive != null)
                        mUnityPlayer.removeView(wMtesViewReletive);
                }
            });
        } catch (Throwable e) {

        }
    }

    /**
     * Requests the bottom banner 15 s after the first call made with all permissions granted.
     * Later calls return at isUpdateBanner, and calls made without permissions leave the flag
     * unset, so a later call can still load it.
     */
    private void updateBanner() {
        try {
            Log.d("UnitySpalsh", "upadateBacheckHasPermissions");
            if (checkHasPermissions()) {
                if (isUpdateBanner) {
                    return;
                } else {
                    isUpdateBanner = true;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("UnitySpalsh", "upadateBanner ");
                        new WmBannerViewUtil(UnityPlayerActivity.this, UnityConstant.YOUR_APPTOKEN, UnityConstant.YOUR_APPKey, UnityConstant.YOUR_BANNER_POSID, layoutBanner,3 ,null, new XAdBannerListener() {
                            @Override
                            public void onAdRequest() {
                                Log.d("UnitySpalsh", "onAdRequest: ");
                            }

                            @Override
                            public void onNoAd(String msg) {
                                Log.d("UnitySpalsh", "onNoAd: " + msg);
                            }

                            @Override
                            public void onClick() {

                            }

                            @Override
                            public void onExposure() {
                                Log.d("UnitySpalsh", "onExposure: ");
                            }

                            @Override
                            public void onAdClose() {

                            }
                            @Override
                            public void onAdReady() {
                            }
                        });

                    }
                }, 15000);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * On the UI thread, inflates a new native panel onto mUnityPlayer, sizes and animates it, and
     * loads the native ad into it; blinking starts on exposure, and Unity is told whether the ad
     * loaded.
     */
    private void updateNative() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = LayoutInflater.from(App.getInstance().getApplicationContext());
                    viewNative = inflater.inflate(R.layout.unity_native_layout, null);
                    mUnityPlayer.addView(viewNative);
                    final RelativeLayout layout = viewNative.findViewById(R.id.layout_native);
                    // Height is width * 9 / 16 + 90 px; for 1080 px, 1080 * 9 / 16 = 607 with
                    // integer division, giving 697 px.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowWidth(getApplicationContext()) * 9 / 16 + 90);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Bottom margin is w / 6.4 plus two thirds of it; for 1080 px, 168 + 168 * 2 /
                    // 3 = 168 + 112 = 280 px, which is above the banner height of w / 6 = 180 px.
                    // Side margins are 35 px.
                    layoutParams.setMargins(35, 0, 35, (int) (getWindowWidth(getApplicationContext()) / 6.4) + (int) (getWindowWidth(getApplicationContext()) / 6.4) * 2 / 3);
                    layout.setPadding(10, 10, 10, 10);
                    layout.setLayoutParams(layoutParams);
                    Log.d("upadateNative", "updateNative:EEE ");
                    // The two border colours that runnableNative switches between.
                    final int[] nativeBg = new int[]{getResources().getColor(R.color.native_bg_one), getResources().getColor(R.color.native_bg_two)};
                    final Animation animation = AnimationUtils.loadAnimation(UnityPlayerActivity.this, R.anim.scale_anim);
                    layout.startAnimation(animation);
                    // Alternates the border color every second
                    runnableNative = new Runnable() {
                        @Override
                        public void run() {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setCornerRadius(10);
                            // Each tick draws a new rounded background whose 11 px stroke uses the
                            // current colour.
                            drawable.setStroke(11, nativeBg[nativeColorIndex]);
                            layout.setBackgroundDrawable(drawable);
                            // Re-posts itself every 1000 ms until removeCallbacks runs in the
                            // native close callback or onDestroy. Example: index 0 draws
                            // native_bg_one and becomes 1, so the next tick draws native_bg_two.
                            handlerNative.postDelayed(runnableNative, 1000);
                            if (nativeColorIndex == 0) nativeColorIndex = 1;
                            else nativeColorIndex = 0;
                        }
                    };
                    Log.d("upadateNative", "updateNative:CCCCCCC ");
                    // The ad renders into layout, the bordered panel sized above.
                    nativeExpressPot = new NativeExpressPot(UnityPlayerActivity.this, UnityConstant.YOUR_APPTOKEN, UnityConstant.YOUR_APPKey, UnityConstant.YOUR_NATIVE_POSID, layout, null, new XAdNativeExpressListener() {
                        @Override
                        public void onAdRequest() {
                            Log.d("upadateNative", "onAdRequest: ");
                        }

                        @Override
                        public void onNoAd(String msg) {
                            Log.d("upadateNative", "onNoAD: "+msg);
                            // Unity object "Main Camera" gets showNativeAdCallback with "0" here
                            // and "1" 1.5 s after onAdReady.
                            UnityConstant.callUnity("Main Camera", "showNativeAdCallback", "0");
                        }

                        @Override
                        public void onExposure() {
                            Log.d("upadateNative", "onADExposure: ");
                            // Blinking starts 500 ms after exposure and then repeats every second.
                            handlerNative.postDelayed(runnableNative, 500);
                        }

                        @Override
                        public void onClick() {
                            Log.d("upadateNative", "onClick: ");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("upadateNative", "onAdClose: ");
                        }

                        @Override
                        public void onAdReady() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("upadateNative", "onAdReady: ");
                                    UnityConstant.callUnity("Main Camera", "showNativeAdCallback", "1");
                                }
                            }, 1500);

                        }

                        @Override
                        public void onADIsVideo(boolean isVideo) {

                        }
                    });
                }
            });
        } catch (Throwable e) {
            // Exceptions while posting the panel are logged and otherwise ignored.
            Log.d("upadateNative", "onAdReady: DDD" + e.toString());
        }
    }

    /**
     * Reads the current display width in pixels from the context's resources, so the value follows
     * the orientation; every ad size above is derived from it.
     */
    public static int getWindowWidth(Context context) {

        return context.getResources().getDisplayMetrics().widthPixels;

    }
}
