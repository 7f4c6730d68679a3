/*
 * Application subclass that initializes three third-party SDKs once per process and tracks whether
 * any activity is started. onCreate publishes the instance through the static field, registers
 * itself for lifecycle callbacks, then hands each SDK its keys from UnityConstant. The started and
 * stopped callbacks keep count in step, so the first activity to start after none were started
 * triggers an evokeGame report. The static activity field holds the most recently started reward
 * video activity.
 */
package com.galvelin.daluandou.android.appsdkdex.unity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galvelin.daluandou.android.appsdkdex.helper.UnityHttp;
import com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity;
import com.qq.gdt.action.GDTAction;
import com.umeng.commonsdk.UMConfigure;
import com.wangmai.appsdkdex.WmDexLoader;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public static App instance;
    /**
     * Number of started but not yet stopped activities; e.g. A starts (0→1, report sent), B starts
     * (1→2), A stops (2→1), B stops (1→0, background).
     */
    public int count = 0;
    /**
     * Set only when the reward video activity starts, but cleared when any activity is destroyed.
     */
    public static Activity activity;

    public static App getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance, which onActivityStarted uses for its Context, returns
        // this object.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        WmDexLoader.initWMADModule(getApplicationContext(), UnityConstant.YOUR_APPTOKEN,UnityConstant.YOUR_APPKey);
        GDTAction.init(this, UnityConstant.ACTIONSETID, UnityConstant.SECRETKEY);

        UMConfigure.init(this, UnityConstant.UMKEY_ONE, UnityConstant.CHANNEL, 1, UnityConstant.UMKEY_TWO);
        UMConfigure.setProcessEvent(true);
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        System.out.println("onActivityCreated" + activity.getClass());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity instanceof TTRewardExpressVideoActivity){
            Log.d("UnityOnClick", "onActivityStarted: "+activity.getClass());
            App.activity = activity;
        }
        // Zero here means no activity was started, so the app is coming back to the foreground.
        if (count == 0){
            UnityHttp.dataReporting(App.getInstance().getApplicationContext(), "evokeGame", "evokeGameValue");
            Log.v("UnityOnClick", "切到前台");
        }
        count++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d("UnityOnClick", "onActivityResumed" + activity.getClass());
    }
    @Override
    public void onActivityPaused(@NonNull Activity activity) {

        Log.d("UnityOnClick", "onActivityPaused" + activity.getClass());

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d("UnityOnClick", "onActivityStopped"   + activity.getClass());
        // Pairs with the increment in onActivityStarted; reaching zero means no activity remains
        // started.
        count--;
        if (count == 0){
            Log.v("UnityOnClick", "切到后台");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {

        Log.d("UnityOnClick", "onActivitySaveInstanceState" + activity.getClass());
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d("UnityOnClick", "onActivityDestroyed" + activity.getClass());
        App.activity =null;
    }
}
