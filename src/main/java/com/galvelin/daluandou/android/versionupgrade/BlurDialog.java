/*
 * Dialog that sets its window width when shown: the screen width minus an 80dp margin, or half the
 * screen width in landscape. Screen size is read through the application's window manager, or from
 * DisplayMetrics on older platforms.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galvelin.daluandou.android.appsdkdex.unity.App;

public class BlurDialog extends Dialog {
	private Activity activity;

	public BlurDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public BlurDialog(Context context) {
		super(context);
		init(context);
	}

	protected BlurDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context) {
		// The context must be an Activity; any other context makes this cast throw.
		this.setOwnerActivity((Activity) context);
		this.activity = this.getActivity();
	}

	@Override
	public void show() {
		super.show();
		// The attributes are changed after super.show() so they apply to the created window; for
		// example, a 1080px-wide screen at density 3 gives 1080 - 240 = 840px.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (getDeviceWidth(this.getContext()) - dip2px(App.instance,80));
		this.getWindow().setAttributes(params);
	}
	public static int dip2px(Context context, final float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 80dp at density 1.5 is
		// 120.5, which gives 120.
		return (int) (dpValue * scale + 0.5f);
	}

	public void showInLandscape() {
		super.show();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = getDeviceWidth(this.getContext()) / 2;
		this.getWindow().setAttributes(params);
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

	private Activity getActivity() {
		// Climbs the parent chain so the result is the top-level activity, not an embedded child.
		Activity activity = this.getOwnerActivity();
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	public static int getDeviceWidth(final Context context) {
		return getDeviceSize(context)[0];
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int[] getDeviceSize(final Context context) {
		final int[] size = new int[2];
		final Point point = new Point();
		final WindowManager wm = (WindowManager) App.instance.getSystemService(Context.WINDOW_SERVICE);
		// Display.getSize exists only from API 13; earlier versions fall back to DisplayMetrics.
		// Index 0 holds the width and index 1 the height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			wm.getDefaultDisplay().getSize(point);
			size[0] = point.x;
			size[1] = point.y;
		} else {
			DisplayMetrics displayMetrics = App.instance.getResources().getDisplayMetrics();
			size[0] = displayMetrics.widthPixels;
			size[1] = displayMetrics.heightPixels;
		}
		return size;
	}
}
