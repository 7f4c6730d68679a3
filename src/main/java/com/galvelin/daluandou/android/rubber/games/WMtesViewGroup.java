/*
 * RelativeLayout subclass with no added behaviour; UnityPlayerActivity uses it as the root view of
 * the startup cover dialog.
 */
package com.galvelin.daluandou.android.rubber.games;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WMtesViewGroup extends RelativeLayout {
    private int children;
    private int childWidth;
    private int childHeight;

    public WMtesViewGroup(Context context) {
        super(context);
    }

    public WMtesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
