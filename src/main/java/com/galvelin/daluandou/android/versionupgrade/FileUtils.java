/*
 * Small file helpers: UTF-8 text write and read, directory creation, existence and size checks,
 * and recursive delete. Failures are swallowed: the write only prints the stack trace, and the
 * read returns an empty string.
 */
package com.galvelin.daluandou.android.versionupgrade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 把文本写入文件，父目录不存在时创建
     */
    public static void storeToExternalFile(String path, String content) {
        OutputStream os = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Replaces any existing content rather than appending to it.
            os = new FileOutputStream(file);
            os.write(content.getBytes("UTF-8"));
            os.flush();
        } catch (Exception e) {
            // The caller gets no signal of the failure, and a partly written file may remain.
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * 读取文件文本，文件不存在或读取失败返回 ""
     */
    public static String readFromExternalFile(String path) {
        InputStream is = null;
        try {
            File file = new File(path);
            // A directory and a missing path both return "", the same as an empty file, so callers
            // cannot tell these cases apart.
            if (!file.isFile()) {
                return "";
            }
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(is);
        }
    }

    public static void checkAndMakeDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // Returns 0 for a missing path or a directory, so a size of 0 does not prove that a file
        // exists.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 删除文件，文件夹则递归删除
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null on an I/O error, which leaves that directory in place.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // The boolean result is ignored, so a failed delete passes silently.
        file.delete();
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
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
