/*
 * Shares files to fixed target activities of other apps. Each public method picks a package and
 * activity pair and passes its files to share, which turns them into content URIs, builds a send
 * intent and starts it. One shared instance is used, and every getInstance call replaces its
 * activity.
 */
package com.galvelin.daluandou.android.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 系统分享：以 ACTION_SEND 把图片直接交给微信（好友、朋友圈）或 QQ（好友、QQ空间），文件经 FileProvider 授权。
 */
public class NativeShareTool {
    /**
     * Must match the authority of a FileProvider declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.wangmai.rubber.games.fileprovider";
    private static final String WECHAT = "com.tencent.mm";
    private static final String WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENT = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String QQ_FRIEND = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QZONE = "com.qzone";
    private static final String QZONE_PUBLISH = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    private static NativeShareTool instance;
    private Activity activity;

    public static NativeShareTool getInstance(Activity activity) {
        if (instance == null) {
            instance = new NativeShareTool();
        }
        // Set on every call, so the methods use the activity of the latest getInstance caller.
        instance.activity = activity;
        return instance;
    }

    /**
     * isImage 为 false 时以任意类型发送文件。
     */
    public void shareWechatFriend(File file, boolean isImage) {
        share(WECHAT, WECHAT_FRIEND, Collections.singletonList(file), isImage);
    }

    public void shareWechatFriendList(List<File> files, boolean isImage) {
        share(WECHAT, WECHAT_FRIEND, files, isImage);
    }

    public void shareWechatMoment(File file) {
        share(WECHAT, WECHAT_MOMENT, Collections.singletonList(file), true);
    }

    public void shareWechatMomentList(List<File> files) {
        share(WECHAT, WECHAT_MOMENT, files, true);
    }

    public void shareImageToQQ(Bitmap bitmap) {
        // The bitmap is first written to a file named share_qq.jpg; a null result ends in the
        // failure toast inside share.
        File file = ShareToolUtil.saveSharePic(activity, bitmap, "share_qq.jpg");
        share(QQ, QQ_FRIEND, Collections.singletonList(file), true);
    }

    public void shareImageToQQZone(File file) {
        share(QZONE, QZONE_PUBLISH, Collections.singletonList(file), true);
    }

    private void share(String packageName, String className, List<File> files, boolean isImage) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // 存储不可用时 saveSharePic 返回 null
            if (file != null) {
                // getUriForFile also throws IllegalArgumentException for a file outside the
                // provider's configured paths, and that exception is not caught here.
                uris.add(FileProvider.getUriForFile(activity, AUTHORITY, file));
            }
        }
        // Reached when the list is empty or every file in it was null.
        if (uris.isEmpty()) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: two valid files send ACTION_SEND_MULTIPLE with an ArrayList extra, while one
        // file sends ACTION_SEND with a single Uri.
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, className));
        intent.setType(isImage ? "image/*" : "*/*");
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        // The read grant lets the target open the content URIs; NEW_TASK starts the target as a
        // separate task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when the target package or its activity is missing from the device.
            Log.d("NativeShareTool", "not installed: " + packageName);
            Toast.makeText(activity, "未安装该应用", Toast.LENGTH_SHORT).show();
        }
    }
}
