/*
 * Receives the share details string that UnityWMAd.OnShare passes on from Unity.
 */
package com.galvelin.daluandou.android.appsdkdex.listener;

public interface UnityShareListener {

    void onAdShare(String details);
}
