/*
 * The content is set in the constructor, so callers only need show(); the view passed in must not
 * already have a parent.
 */
package com.galvelin.daluandou.android.rubber.games;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 启动遮罩：以给定主题全屏显示 content。
 */
public class RewardsDialog extends Dialog {

    public RewardsDialog(Context context, int theme, View content) {
        super(context, theme);
        setContentView(content);
    }
}
