/*
 * Outer wrapper of the version reply, holding its nested version info.
 */
package com.galvelin.daluandou.android.versionupgrade;

/**
 * 版本检查接口的返回外层
 */
public class VersionBeanData {
    private VersionInfoData data;

    public VersionInfoData getData() {
        return data;
    }
}
