/*
 * Fills a fixed layout through setters and displays it through BlurDialog. The constructor
 * inflates custom_dialog and caches its views, so every setter works right after construction.
 * show takes the parent's showInLandscape path when the dialog was built with landscape true, and
 * the plain Dialog show otherwise.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvelin.daluandou.android.R;

/**
 * 通用弹框：标题、副标题、内容、扩展区域和两个按钮
 */
public class CustomDialog extends BlurDialog {

    private boolean landscape;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mMessage;
    private FrameLayout mExpand;
    private Button mBtnOk;
    private Button mBtnCancel;

    public CustomDialog(Activity activity, boolean landscape) {
        super(activity, R.style.default_dialog_style);
        // Kept for show(), which chooses the display path on each call.
        this.landscape = landscape;
        this.setContentView(R.layout.custom_dialog);
        // These lookups must follow setContentView; before it they would return null.
        mTitle = findViewById(R.id.custom_title);
        mSubtitle = findViewById(R.id.custom_subtitle);
        mMessage = findViewById(R.id.custom_message);
        mExpand = findViewById(R.id.custom_expand);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnCancel = findViewById(R.id.btn_cancel);
    }

    @Override
    public void show() {
        if (landscape) {
            showInLandscape();
        } else {
            super.show();
        }
    }

    public void setCustomTitle(String title) {
        mTitle.setText(title);
    }

    public void setCustomSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    public void setCustomMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * 把自定义的 View 放进扩展区域
     */
    public void setExpand(View view) {
        // The slot is cleared first, so it holds at most one view; a null argument just empties
        // it.
        mExpand.removeAllViews();
        if (view == null) {
            return;
        }
        // addView throws IllegalStateException for a view that already has a parent, so the view
        // is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mExpand.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setButton_OK_OnClickListener(int textRes, View.OnClickListener listener) {
        mBtnOk.setText(textRes);
        mBtnOk.setOnClickListener(listener);
        // Setting a listener also makes the button visible; the text-only setters below leave
        // visibility unchanged.
        mBtnOk.setVisibility(View.VISIBLE);
    }

    public void setButton_Cancel_OnClickListener(int textRes, View.OnClickListener listener) {
        mBtnCancel.setText(textRes);
        mBtnCancel.setOnClickListener(listener);
        mBtnCancel.setVisibility(View.VISIBLE);
    }

    public void setOkButtonText(int textRes) {
        mBtnOk.setText(textRes);
    }

    public void setCancelButtonText(int textRes) {
        mBtnCancel.setText(textRes);
    }
}
