/*
 * Builds a panel of four share buttons: WeChat friend, WeChat Moments, QQ friend and QQ Zone. A
 * tap loads the image at shareUrl through Glide as a Bitmap and hands it to NativeShareTool. Only
 * the Activity constructor sets mActivity, shareUrl and nativeShareTool; the layout constructors
 * build the view but leave those fields null. Each tap first notifies the UnityShareClickListener
 * if one is set, then starts an asynchronous load. The WeChat and QQ Zone callbacks save the
 * picture through ShareToolUtil before sharing, while the QQ friend callback passes the Bitmap
 * directly. mFile is shared by all callbacks.
 */
package com.galvelin.daluandou.android.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.appsdkdex.listener.UnityShareClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareTopView extends LinearLayout implements View.OnClickListener {
    private Activity mActivity;
    private NativeShareTool nativeShareTool;
    private UnityShareClickListener unityShareClickListener;
    /**
     * Holds the last file written by any share callback; each callback overwrites it, and it is
     * null when a save fails.
     */
    private File mFile = null;
    private String shareUrl, title, desc;

    public ShareTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ShareTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflates the share layout into this view itself, which must happen before the
        // findViewById calls below can find the four button areas.
        inflate(context, R.layout.layout_share_popup, this);
        setBackgroundColor(getResources().getColor(R.color.white));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 24 dp on the sides and bottom and 16 dp on top; at density 2.0, 24 dp gives
        // 48 px.
        int p = dip2px(context, 24);
        setPadding(p, dip2px(context, 16), p,p);

        findViewById(R.id.layout_wechat_friends).setOnClickListener(this);
        findViewById(R.id.layout_wechat_cicle).setOnClickListener(this);
        findViewById(R.id.layout_qq_friends).setOnClickListener(this);
        findViewById(R.id.layout_qq_zone).setOnClickListener(this);
    }

    public ShareTopView(Activity activity, String shareUrl, String title, String desc, UnityShareClickListener unityShareClickListener){
        // Delegates to the layout constructor with null attributes, then stores the share data and
        // fetches NativeShareTool through getInstance with this Activity.
        this(activity,null);
        this.mActivity =activity;
        this.shareUrl = shareUrl;
        this.title = title;
        this.desc = desc;
        this.unityShareClickListener = unityShareClickListener;
        nativeShareTool = NativeShareTool.getInstance(mActivity);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onClick(View v) {
        if(unityShareClickListener != null){
            // Runs on every tap before any share starts, including taps on ids that match no case
            // below.
            unityShareClickListener.onAdShareClick();
        }
        switch (v.getId()) {
            case R.id.layout_wechat_friends://微信好友
                shareWxFriend(shareUrl);
                break;
            case R.id.layout_wechat_cicle://微信朋友圈
                shareWxMoment(shareUrl);
                break;
            case R.id.layout_qq_friends://QQ好友
                shareQQ(shareUrl);
                break;
            case R.id.layout_qq_zone://QQ空间
                shareQQZone(shareUrl);
                break;
            default:
                break;
        }
    }
    /**
     * 分享微信好友单个图片(网络图片)
     */
    private void shareWxFriend(String shareUrl) {
        // Clears Glide's in-memory cache before each load, so the Bitmap for this URL is not taken
        // from memory.
        Glide.get(mActivity).clearMemory();
        Glide.with(mActivity).load(shareUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // When the save fails, mFile becomes null and that null is still passed to
                // NativeShareTool.
                mFile = ShareToolUtil.saveSharePic(mActivity, bitmap, "share_pic.jpg");
                nativeShareTool.shareWechatFriend(mFile,true);

            }
        });
    }
    /**
     * 分享微信好友多个图片(网络图片，进行存储后分享)
     */
    private void shareWxFriendList(List<String> shareUrl) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < shareUrl.size(); i++) {
            Glide.get(mActivity).clearMemory();
            // Copies i into a final local so each callback has its own index for the file name and
            // the last-index check.
            final int finalI = i;
            Glide.with(mActivity).load(shareUrl.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Index 2 gives share_piclist21.jpg, so each image in one call goes to its own
                    // file.
                    mFile = ShareToolUtil.saveSharePic(mActivity, bitmap, "share_piclist" + finalI + "1.jpg");
                    files.add(mFile);
                    // The share call fires from the callback whose index is last in the list, not
                    // after a count of finished loads.
                    if (finalI == shareUrl.size() - 1) {
                        nativeShareTool.shareWechatFriendList(files,true);
                    }

                }
            });
        }

    }
    /**
     * 分享微信朋友圈单个图片(网络图片，进行存储后分享)
     */
    private void shareWxMoment(String shareUrl) {
        Glide.get(mActivity).clearMemory();
        Glide.with(mActivity).load(shareUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                mFile = ShareToolUtil.saveSharePic(mActivity, bitmap, "share_pic.jpg");
                nativeShareTool.shareWechatMoment(mFile);
            }
        });
    }
    /**
     * 分享微信朋友圈多个图片(网络图片，进行存储后分享)
     */
    private void shareWxMomentList(List<String> shareUrl) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < shareUrl.size(); i++) {
            Glide.get(mActivity).clearMemory();
            final int finalI = i;
            Glide.with(mActivity).load(shareUrl.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Uses the same naming scheme as the friend list but with the share_pic
                    // prefix, so index 0 gives share_pic01.jpg.
                    mFile = ShareToolUtil.saveSharePic(mActivity, bitmap, "share_pic" + finalI + "1.jpg");
                    files.add(mFile);
                    if (finalI == shareUrl.size() - 1) {
                        nativeShareTool.shareWechatMomentList(files);
                    }

                }
            });
        }

    }
    /**
     * 分享到qq
     */
    private void shareQQ(String shareUrl) {
        Glide.get(mActivity).clearMemory();
        Glide.with(mActivity).load(shareUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // QQ friend sharing gets the Bitmap itself, and nothing is written to storage on
                // this path.
                nativeShareTool.shareImageToQQ(bitmap);
            }
        });
    }
    /**
     * 分享到qq空间
     */
    private void shareQQZone(String shareUrl) {
        Glide.get(mActivity).clearMemory();
        Glide.with(mActivity).load(shareUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Unlike QQ friend sharing, QQ Zone gets a saved file; it reuses share_pic.jpg,
                // which replaces any picture saved there earlier.
                mFile = ShareToolUtil.saveSharePic(mActivity, bitmap, "share_pic.jpg");
                nativeShareTool.shareImageToQQZone(mFile);
            }
        });
    }

}
