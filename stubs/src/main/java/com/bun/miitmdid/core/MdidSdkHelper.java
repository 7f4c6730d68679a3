/**
 * Stand-in for the MSA OAID SDK's entry point (a device identifier service): answers at once that
 * identifiers are supported, with an anonymous id kept for this install (a random UUID created
 * once and stored in the SharedPreferences "msa_stand_in").
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    private static final String PREFS = "msa_stand_in";
    private static final String KEY_OAID = "oaid";

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        Log.d(TAG, "InitSdk " + context + " logEnabled=" + logEnabled + " listener=" + listener);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored;
        synchronized (MdidSdkHelper.class) {
            stored = prefs.getString(KEY_OAID, null);
            if (stored == null) {
                stored = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_OAID, stored).commit();
            }
        }
        final String oaid = stored;
        Log.d(TAG, "OnSupport true oaid=" + oaid);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
