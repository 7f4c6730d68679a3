/*
 * Picks a folder for share images and writes a Bitmap there as a PNG file. saveSharePic first asks
 * getFilePathLoth for the folder. That method prefers a sharepic subfolder of the app's external
 * files directory. When that directory is unavailable but external storage is mounted, it falls
 * back to the update download directory from AppEnvironment. The write itself goes ahead only if
 * isSDcardExist reports mounted storage.
 */
package com.galvelin.daluandou.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.galvelin.daluandou.android.versionupgrade.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareToolUtil {

    /**
     * 获取保存路径
     */
    public static String getFilePathLoth(Context context) {
        // Returned unchanged when neither branch applies or an exception is caught, so a failure
        // shows up as this initial value, never as null.
        String filepath = "";
        try {
            if (context.getExternalFilesDir("wmunity")!=null) {//使用app沙盒
                filepath = context.getExternalFilesDir("wmunity").getAbsolutePath()  + File.separator  + "sharepic";
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filepath = AppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR;
            }
        } catch (Exception e) {
            Log.d("WMDexLoader--", "path--" + e.toString());
        }
        return filepath;
    }

    /**
     * 保存方法
     */
    public  static File saveSharePic(Context context, Bitmap bm, String fileName) {
        String filepath = getFilePathLoth(context);
        // A file is written only when external storage is mounted. Otherwise, or when the write
        // fails, this returns null, so callers must expect a null file.
        if (isSDcardExist()) {
            File imageFile = new File(filepath);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            // An existing file with the same name is deleted first, so each call replaces the
            // earlier picture of that name.
            File imgfile = new File(filepath, fileName);
            if (imgfile.exists()) {
                imgfile.delete();
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imgfile);
                // Always writes PNG data, whatever extension fileName has; PNG is lossless, so the
                // quality value 90 is ignored.
                bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return imgfile;
        }
        return null;
    }
    /**
     * SD卡是否已挂载
     */
    public static boolean isSDcardExist() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            return true;
        } else {
            return false;
        }
    }
}
