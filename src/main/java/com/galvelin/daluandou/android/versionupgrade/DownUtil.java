/*
 * Downloads a URL to a file path on a new background thread for each downFile call. It reports
 * through DownListener in order: start, then progress updates, then success or failure. Every
 * listener call runs on that worker thread, not the UI thread.
 */
package com.galvelin.daluandou.android.versionupgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在子线程中下载，通过 DownListener 回调开始、进度、成功、失败
 */
public class DownUtil {

    private DownListener listener;

    public DownUtil(DownListener listener) {
        this.listener = listener;
    }

    public void downFile(final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, path);
            }
        }).start();
    }

    private void download(String url, String path) {
        listener.downStart();
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        File file = new File(path);
        boolean failed = false;
        String error = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Applies the shared User-Agent rule from NetworkUtils.
            NetworkUtils.addUrlConnectionAgent(conn);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            int code = conn.getResponseCode();
            // Any status other than 200 fails before the file is opened, e.g. with error "HTTP
            // 404".
            if (code != HttpURLConnection.HTTP_OK) {
                failed = true;
                error = "HTTP " + code;
            } else {
                // This is -1 when the server sends no length, and then no progress is reported.
                long total = conn.getContentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                is = conn.getInputStream();
                os = new FileOutputStream(file);
                byte[] buffer = new byte[8 * 1024];
                long downloaded = 0;
                int pre = -1;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    downloaded += len;
                    // 百分比变化时才回调
                    if (total > 0) {
                        // Example: a total of 200000 and 8192 bytes read gives 819200 / 200000 =
                        // 4, so 4% is reported once and not again until the value reaches 5.
                        int cur = (int) (downloaded * 100 / total);
                        if (cur != pre) {
                            pre = cur;
                            listener.downProgress(cur, total);
                        }
                    }
                }
                os.flush();
            }
        } catch (Exception e) {
            // Exceptions thrown by listener callbacks inside the loop also land here and count as
            // a failure.
            failed = true;
            error = e.getMessage();
        } finally {
            closeQuietly(os);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (failed) {
            // 失败时删除未下载完的文件
            if (os != null) {
                // os is non-null only once the file was opened, so an older file at path is left
                // alone when the failure happens earlier.
                FileUtils.delete(file);
            }
            // error may be null when the exception carries no message.
            listener.downFailed(error);
        } else {
            listener.downSuccess(path);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
