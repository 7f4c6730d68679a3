package com.galvelin.daluandou.android.versionupgrade;

/**
 * Callbacks that report a download's start, progress, saved path or error.
 */
public interface DownListener {
    void downStart();

    void downProgress(int progress,long totalSize);

    void downSuccess(String path);

    void downFailed(String errorInfo);
}
