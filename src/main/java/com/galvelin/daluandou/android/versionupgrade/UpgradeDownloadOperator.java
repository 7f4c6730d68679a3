/*
 * Downloads the application package named by versionInfo into a temporary APK file, resuming a
 * partial download with an HTTP Range request. It follows the same flow as
 * UpgradeDownloadDbOperator, but looks up the download directory, temp file and size file from
 * versionInfo. Callers set the callback, run it on a worker thread, and may stop it with
 * cancelDownload. UpgradeCallback receives progress percentages and then a single finish result.
 */
package com.galvelin.daluandou.android.versionupgrade;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用文件下载
 */
public class UpgradeDownloadOperator implements Runnable {

  public static final int STATE_IDLE = 0;
  public static final int STATE_IN_DOWNLOADING = 1;
  /**
   * Volatile because cancelDownload is expected from a thread other than the one executing run.
   */
  private volatile boolean canceled = false;
  private VersionInfoData versionInfo;
  /**
   * Values for the result argument of onDownloadFinish.
   */
  public static final int SUCCESS = 0;
  public static final int CANCELED = 1;
  public static final int EXCEPTION = 2;

  /**
   * Required before run; run and its catch block call it unconditionally.
   */
  private UpgradeCallback upgradeCallback;

  public UpgradeDownloadOperator(VersionInfoData versionInfo) {
    this.versionInfo = versionInfo;
  }

  public void cancelDownload() {
    canceled = true;
  }

  public void setUpgradeCallback(UpgradeCallback upgradeCallback) {
    this.upgradeCallback = upgradeCallback;
  }

  public void run() {
    RandomAccessFile tmpFile = null;
    HttpURLConnection conn = null;
    InputStream is = null;
    try {
      tmpFile = buildDownloadFile();
      long total = 0;
      long downloaded;
      // 断点续传：从已下载长度回退5字节处继续
      if (tmpFile.length() > 5) {
        // E.g. 2,000,000 bytes already on disk give an offset of 1,999,995, re-fetching the last
        // few bytes.
        downloaded = tmpFile.length() - 5;
      } else {
        downloaded = 0;
      }
      tmpFile.seek(downloaded);
      conn = initConnection(downloaded, versionInfo.getDownloadUrl());
      conn.connect();
      // 服务器未按 Range 续传、返回200全量时从头写
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        downloaded = 0;
        // setLength(0) also resets the file pointer to 0, so the full response overwrites the old
        // partial data.
        tmpFile.setLength(0);
      }
      // With a partial reply, the full size is remaining length plus offset. An unknown length of
      // -1 maps to 0, which the check below replaces.
      total = conn.getContentLength() < 0 ? 0 : conn.getContentLength() + downloaded;
      is = conn.getInputStream();

      // 长度无效时使用默认值，不保存
      if(total < 1000){
        // Ten million bytes, used only as a progress denominator so the division never sees zero.
        total = 10 * 1000 *1000;
      }else{
        saveSizeFile(total);
      }

      byte[] buffer = new byte[8 * 1024];

      int length = 0;
      int cur = 0;

      // Initial percentage for a resumed download, sent before any new bytes arrive.
      int pre = (int) (downloaded * 100 / total);
      upgradeCallback.onProgressChange(pre);
      // The cancel flag is tested before each blocking read, so a cancel takes effect after at
      // most one more chunk.
      while (!canceled && (length = is.read(buffer)) != -1) {
        tmpFile.write(buffer, 0, length);
        downloaded += length;
        cur = (int) (downloaded * 100 / total);
        // Limits callbacks to at most one per whole-percent change.
        if (cur != pre) {
          pre = cur;
          upgradeCallback.onProgressChange(pre);
        }
      }

      if (canceled) {
        upgradeCallback.onDownloadFinish(CANCELED, "已取消更新");
      } else {
        upgradeCallback.onDownloadFinish(SUCCESS, "下载完成");
      }
    } catch (Exception e) {
      upgradeCallback.onDownloadFinish(EXCEPTION, e.getMessage());
    } finally {
      try {
        // Reset before closing so the instance can be run again after a cancel. Close failures are
        // ignored.
        canceled = false;
        if (null != tmpFile)
          tmpFile.close();
        if (null != conn)
          conn.disconnect();
        if (null != is)
          is.close();
      } catch (Exception e) {
      }
    }
  }

  private void saveSizeFile(long total) {
    String content = total + "";
    FileUtils.storeToExternalFile(VersionUpdateUtil.getDownloadAppTotalSizeFile(versionInfo), content);
  }

  private RandomAccessFile buildDownloadFile()
      throws IOException {
    FileUtils.checkAndMakeDir(VersionUpdateUtil.getDownloadDir(versionInfo));
    String tmpFilePath = VersionUpdateUtil.getDownloadAppApkTmpFile(versionInfo);
    return new RandomAccessFile(tmpFilePath, "rw");
  }

  private HttpURLConnection initConnection(long downloaded, String url) throws IOException {
    URL u = new URL(url);
    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
    NetworkUtils.addUrlConnectionAgent(conn);
    conn.setConnectTimeout(30* 1000);
    conn.setReadTimeout(30* 1000);
    conn.setUseCaches(true);
    if (downloaded > 0) {
      // Requests bytes from the resume offset to the end of the file.
      conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
    }
    return conn;
  }

  public interface UpgradeCallback{
    void onProgressChange(int progress);
    void onDownloadFinish(int result, String error);
  }
}
