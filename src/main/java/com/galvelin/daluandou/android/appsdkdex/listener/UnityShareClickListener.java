/*
 * Single-method callback for a share click, taking no arguments.
 */
package com.galvelin.daluandou.android.appsdkdex.listener;

public interface UnityShareClickListener {

    void onAdShareClick();
}
