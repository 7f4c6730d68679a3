/*
 * Opens only to host a reward video: onCreate picks the position ID from the "type" extra and
 * calls onReword with itself as the host.
 */
package com.galvelin.daluandou.android.rubber.games;

import android.app.Activity;
import android.os.Bundle;

import com.galvelin.daluandou.android.appsdkdex.helper.UnityWMRewardAdHelper;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;

/**
 * 按 "type" 播放激励视频："1" 为红包位，其余为普通激励位；视频关闭后由 UnityWMRewardAdHelper 结束本页。
 */
public class RewardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which counts as the normal reward position.
        boolean redEnvelope = "1".equals(getIntent().getStringExtra("type"));
        UnityWMRewardAdHelper.onReword(this, redEnvelope ? UnityConstant.YOUR_REWORD_RED_POSID : UnityConstant.YOUR_REWORD_POSID, redEnvelope);
    }
}
