/*
 * Builds the on-disk paths for downloaded upgrade apks and database files, checks a downloaded apk
 * against its recorded size, and opens the system installer. Every apk path goes through
 * getDownloadDir, which validates the version string with versionInside before using it as a
 * directory name under AppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class VersionUpdateUtil {
    public static String getDownloadDir(VersionInfoData infoData) {
        return AppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR + File.separator
                + versionInside(AppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR, infoData);
    }

    /**
     * Resolves base/version canonically and rejects any version whose file is not a direct child
     * of base: "1.2.0" gives base/1.2.0 and passes, while "../x" or "a/b" has another parent and
     * throws IllegalArgumentException, as does an IOException while resolving.
     */
    private static String versionInside(String baseDir, VersionInfoData infoData) {
        String version = String.valueOf(infoData.getVersion());
        try {
            File base = new File(baseDir).getCanonicalFile();
            File child = new File(base, version).getCanonicalFile();
            if (!base.equals(child.getParentFile())) {
                throw new IllegalArgumentException("Invalid version: " + version);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid version: " + version, e);
        }
        return version;
    }

    public static String getDownloadAppApkFile(VersionInfoData infoData) {
        // The version appears twice in the name: for version 1.2.0 the result is the download dir,
        // then 1.2.0/1.2.0-1.2.0.apk.
        return getDownloadDir(infoData) + File.separator + infoData.getVersion() + "-"
                +infoData.getVersion()+ ".apk";
    }

    public static String getDownloadAppApkTmpFile(VersionInfoData infoData) {
        // Same name as the apk but ending in .tmp; the download is written here and renameTmpToApk
        // moves it.
        return getDownloadDir(infoData) + File.separator + infoData.getVersion() + "-"
                +infoData.getVersion()+ ".tmp";
    }

    /**
     * 下载的APK的大小文件
     */
    public static String getDownloadAppTotalSizeFile(VersionInfoData infoData) {
        // Holds the expected byte count that isDownloadedApkCorrect compares against.
        return getDownloadDir(infoData) + File.separator + "size.txt";
    }

    public static String getDbDownloadDir() {
        File f = Environment.getExternalStorageDirectory();
        return f.getAbsolutePath() + File.separator + "db";
    }

    /**
     * db 文件
     */
    public static String getDownloadpDbFile() {
        return getDbDownloadDir() + File.separator;
    }

    public static String getDownloadDbTotalSizeFile() {
        return getDbDownloadDir() + File.separator + "size.txt";
    }

    public static String getDownloadDbTmpFile(VersionInfoData infoData) {
        // Called only for its check: the return value is unused, and an invalid version throws
        // before the path is built.
        versionInside(getDbDownloadDir(), infoData);
        return getDbDownloadDir() + File.separator + infoData.getVersion() + "-"
                +infoData.getVersion()+ ".tmp";
    }

    /**
     * 跳转到系统的安装页面
     */
    public static void goInstallNewVersionApp(Context appContext, VersionInfoData localVersionApk) {
        String downloadedNewAppName = VersionUpdateUtil.getDownloadAppApkFile(localVersionApk);
        startApkInstall(appContext, downloadedNewAppName);
    }
    public static void startApkInstall(Context context, String apkFilePath) {
        Intent newApkInstallIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because callers pass an application context rather than an activity.
        newApkInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            uri = FileProvider.getUriForFile(context, "com.wangmai.rubber.games.fileprovider", new File(apkFilePath));
            newApkInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            newApkInstallIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            newApkInstallIntent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(newApkInstallIntent);
    }

    /**
     * Deletes each entry in the top download directory whose absolute path does not contain the
     * version as a substring; with version 1.2, a directory named 1.2.0 also contains it and is
     * kept. A missing or empty directory does nothing.
     */
    public static void deleteOtherFiles(VersionInfoData localVersionApk) {
        String buFileDir = AppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR;
        File file = new File(buFileDir);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (!f.getAbsolutePath().contains(localVersionApk.getVersion())) {
                    FileUtils.delete(f);
                }
            }
        }
    }

    public static void renameTmpToApk(VersionInfoData localVersionApk) {
        String tmpFile = getDownloadAppApkTmpFile(localVersionApk);
        String apkFile = getDownloadAppApkFile(localVersionApk);
        File downloadedTmpApk = new File(tmpFile);
        File downloadedApk = new File(apkFile);
        // Callers follow this with isDownloadedApkCorrect, which returns false if the apk is not
        // in place.
        downloadedTmpApk.renameTo(downloadedApk);
    }

    /**
     * True only when the file exists, is non-empty and its size equals the number in sizeFile:
     * 5242880 bytes against "5242880" passes; an empty size file leaves sizeServer at 0 and fails,
     * and an unparsable one throws and returns false.
     */
    public static boolean isDownloadedApkCorrect(String filePath, String sizeFile) {
        try {
            if (!FileUtils.isFileExists(filePath)) {
                return false;
            }
            long size = FileUtils.getFileSize(filePath);
            long sizeServer = 0;
            String sizeFileStr = FileUtils.readFromExternalFile(sizeFile);
            if (!TextUtils.isEmpty(sizeFileStr)) {
                sizeServer = Long.parseLong(sizeFileStr);
            }
            if (size > 0 && size == sizeServer) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
