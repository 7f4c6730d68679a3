/*
 * Holds the ad position ids, SDK keys, report endpoints and mutable flags shared by the bridge
 * classes, plus callUnity, which sends a message to a Unity GameObject. Apart from the two
 * APP_*_WX values, these fields are public, static and non-final, so any code can overwrite them
 * before they are read.
 */
package com.galvelin.daluandou.android.appsdkdex.unity;

import android.util.Log;

import java.lang.reflect.Method;

public class UnityConstant {

    static public String GAMEVERSION = "https://api.mssp.adwangmai.com/sdk/gameversion.api";
    static public String Gameconfig = "http://api.mssp.adwangmai.com/sdk/gameconfig.api";
    static public  String EVENTREPORT = "https://cn.bj.adx.adwangmai.com/game/eventReport.api";
    static public  String YOUR_APPTOKEN = "YOUR_APP_TOKEN";
    static public String YOUR_APPKey = "YOUR_APP_KEY";
    static public String YOUR_INSTER_POSID = "3593357";
    static public String YOUR_SPLASH_POSID = "3893358";

    static public String YOUR_REWORD_RED_POSID = "4992490";
    static public String YOUR_REWORD_POSID = "6583359";
    static public String YOUR_BANNER_POSID = "0153360";

    static public String YOUR_NATIVE_POSID = "9323361";

    static public String ACTIONSETID = "YOUR_ACTION_SET_ID";

    static public String SECRETKEY = "YOUR_GDT_SECRET_KEY";
    //    微信
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String APP_SECRET_WX = "YOUR_WX_APP_SECRET";

    public static float  GameClickProbability =0;
    //    友盟
    public static String UMKEY_ONE = "YOUR_UMENG_APP_KEY";
    public static String UMKEY_TWO = "YOUR_UMENG_PUSH_SECRET";
    public static String CHANNEL = "toutiao_1";
    public static  String MIITID = "";
    /**
     * Reward mode flag that rewardVideo resets to 0 at the start of each reward load.
     */
    public static  int LOAD_REWARD = 0;

    static public String ua ="";
    /**
     * Looks up UnityPlayer.UnitySendMessage by reflection so this class compiles without the Unity
     * classes. Returns true when the call goes through, and false, after logging, when the class
     * is absent or the invocation throws.
     */
    static public boolean callUnity(String go, String method, String value){
            try {
                Class<?> clz =Class.forName("com.unity3d.player.UnityPlayer");
                Method me  = clz.getMethod("UnitySendMessage", String.class, String.class, String.class);
                // The method is static, so the receiver passed to invoke is ignored.
                me.invoke(clz, go, method, value);
                return  true;

            } catch (Throwable e) {
                Log.d("UnityWMAd", "e-2ffg--: "+e.toString());
            }
         return  false;
    }


}
