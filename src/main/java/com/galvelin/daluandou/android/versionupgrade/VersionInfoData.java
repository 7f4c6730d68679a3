/*
 * Holds a release's version, download address and size as strings read from JSON; a field missing
 * in the reply stays null.
 */
package com.galvelin.daluandou.android.versionupgrade;

/**
 * 版本信息（服务器返回，Gson 解析）
 */
public class VersionInfoData {
    private String version;
    private String downloadUrl;
    private String size;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSize() {
        return size;
    }
}
