/*
 * Extracts a zip archive entry by entry into a folder, copying each file through one 8 KB buffer
 * and reporting success as a boolean instead of throwing.
 */
package com.galvelin.daluandou.android.versionupgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 解压 zipFile 到 outDir；路径跳出 outDir 的条目跳过。成功返回 true
     */
    public static boolean unZipFile(String outDir, String zipFile) {
        ZipInputStream zis = null;
        try {
            File base = new File(outDir).getCanonicalFile();
            if (!base.exists() && !base.mkdirs()) {
                return false;
            }
            // The base folder is created if missing, and false is returned if that fails; the
            // trailing separator keeps a sibling such as out2 from passing the prefix check
            // against out.
            String basePath = base.getPath() + File.separator;
            zis = new ZipInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[8 * 1024];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(base, entry.getName()).getCanonicalFile();
                // Canonical paths resolve .. and links, so an entry such as ../x lands outside the
                // base and is skipped without failing; an entry resolving to the base itself is
                // skipped too.
                if (!target.getPath().startsWith(basePath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                OutputStream os = new FileOutputStream(target);
                try {
                    int len;
                    // Reading the ZipInputStream stops at the end of the current entry, so each
                    // loop writes exactly one file.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
