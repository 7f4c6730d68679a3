/*
 * Callback that reports progress as a current count out of a total.
 */
package com.galvelin.daluandou.android.versionupgrade;

public interface OnProgressBarListener {

    void onProgressChange(int curr, int total);
}
