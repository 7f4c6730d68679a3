/*
 * Shows a share sheet from a JSON description. onShare parses details into a ShareBean, builds a
 * ShareTopView from its image URL, title and app name, and shows that view in a bottom dialog. A
 * click reported by the view dismisses the dialog.
 */
package com.galvelin.daluandou.android.appsdkdex.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.galvelin.daluandou.android.appsdkdex.listener.UnityShareClickListener;
import com.galvelin.daluandou.android.share.ShareBean;
import com.galvelin.daluandou.android.share.ShareTopView;
import com.google.gson.Gson;

/**
 * 游戏分享：把 ShareBean JSON 解析后，在屏幕底部弹出 ShareTopView 分享面板。
 */
public class UnityWMShareHelper {

    public static void onShare(final Activity activity, final String details) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // details must be valid ShareBean JSON; a null result or a parse error is not
                // caught here.
                ShareBean shareBean = new Gson().fromJson(details, ShareBean.class);
                final Dialog dialog = new Dialog(activity);
                // Must come before setContentView, because Android rejects feature requests once
                // content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ShareTopView shareTopView = new ShareTopView(activity, shareBean.getImageUrl(), shareBean.getTitle(), shareBean.getAppName(), new UnityShareClickListener() {
                    @Override
                    public void onAdShareClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(shareTopView);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // The width fills the screen and the height wraps the share view.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
    }
}
