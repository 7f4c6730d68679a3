/*
 * Supplies device identifiers for reports. getOaid stores the OAID in UnityConstant.MIITID when
 * the SDK callback reports support, and getCnAdid reads the telephony device ID on demand. getOaid
 * should run early, because reports read MIITID as it stands at that moment.
 */
package com.galvelin.daluandou.android.appsdkdex.helper;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;

/**
 * 设备标识：OAID（移动安全联盟 SDK）与手机的设备号。
 */
public class UnityUtils {

    /**
     * 取 OAID 写入 UnityConstant.MIITID。
     */
    public static void getOaid(Activity activity) {
        try {
            MdidSdkHelper.InitSdk(activity, false, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // When the SDK reports no support or gives no supplier, MIITID keeps its
                    // previous value.
                    if (isSupport && supplier != null) {
                        UnityConstant.MIITID = supplier.getOAID();
                        Log.d("UnityUtils", "MIITID--" + UnityConstant.MIITID);
                    }
                }
            });
        } catch (Throwable e) {
            Log.d("UnityUtils", "getOaid: " + e);
        }
    }

    /**
     * 手机设备号；没有权限或系统不再提供时返回空串。
     */
    public static String getCnAdid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Throwable e) {
            // Catching Throwable also covers a null TelephonyManager, so callers never need a try
            // block of their own.
            return "";
        }
    }
}
