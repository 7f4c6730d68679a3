/*
 * Receives the native ad show and close requests that UnityWMAd forwards from Unity.
 */
package com.galvelin.daluandou.android.appsdkdex.listener;

public interface UnityNativeListener {

    void onAdNative();
    void onAdNativeClose();
}
