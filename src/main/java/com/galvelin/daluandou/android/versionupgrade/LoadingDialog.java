/*
 * Shows a modal loading dialog from the dialog_loading layout that an outside touch does not
 * dismiss, with an optional message line shown when text is given and hidden otherwise.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvelin.daluandou.android.R;

public class LoadingDialog extends Dialog {

    private TextView mLoadingMsg;

    public LoadingDialog(Context context) {
        super(context, R.style.default_dialog_style);
        this.setContentView(R.layout.dialog_loading);
        this.setCanceledOnTouchOutside(false);
        mLoadingMsg = findViewById(R.id.loading_msg);
    }

    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The view is looked up again in case the constructor's lookup found nothing, so the
            // text has a target.
            if (mLoadingMsg == null) {
                mLoadingMsg = findViewById(R.id.loading_msg);
            }
            mLoadingMsg.setVisibility(View.VISIBLE);
            mLoadingMsg.setText(msg);
        } else {
            mLoadingMsg.setVisibility(View.GONE);
        }
    }
}
