/*
 * RelativeLayout subclass with no added behaviour; UnityPlayerActivity adds one over the game view
 * as the full-screen container that the splash ad renders into.
 */
package com.galvelin.daluandou.android.rubber.games;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WMtesViewReletive extends RelativeLayout {
    private int children;
    private int childWidth;
    private int childHeight;

    public WMtesViewReletive(Context context) {
        super(context);
    }

    public WMtesViewReletive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
