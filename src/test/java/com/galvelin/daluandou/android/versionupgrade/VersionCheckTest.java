/*
 * Tests the app's update flow end to end against the local server. A served version of 1.1 raises
 * a CustomDialog, and its OK button downloads the APK and starts the installer through a content
 * URI. The cases cover a size mismatch, a resumed download sent with a Range header, a host that
 * answers the whole file, a download moved to the background that ends in a notification, and a
 * cancel during the download. Each case fills the shared apk array before serving it, and install
 * is filled only as a side effect of waitForInstall.
 */
package com.galvelin.daluandou.android.versionupgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.rubber.games.ShellTestBase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VersionCheckTest extends ShellTestBase {
    /**
     * The 5000 bytes written to files/rubber.apk, which every downloaded file is compared against
     * byte for byte.
     */
    private final byte[] apk = new byte[5000];
    /**
     * Set inside the waitForInstall condition, because getNextStartedActivity removes the intent
     * it returns and so can only be read once.
     */
    private Intent install;

    /** Serves a newer APK and runs the start-up until the update dialog shows. */
    private CustomDialog updateDialog() throws Exception {
        return updateDialog("{base}/files/rubber.apk");
    }

    private CustomDialog updateDialog(String downloadUrl) throws Exception {
        // The fixed seed gives the same bytes on every call, and the file is written before launch
        // so it is present when the download asks for it.
        new Random(7).nextBytes(apk);
        Files.write(new File(files, "rubber.apk").toPath(), apk);
        serverVersion("1.1", downloadUrl);
        grantAll();
        launch();
        step(8);
        // The check polls instead of asserting at once, because the dialog only appears after the
        // version reply has come back.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Carries only the version 1.1 that serverVersion served, so the VersionUpdateUtil path
     * helpers give the same download paths the app used.
     */
    private VersionInfoData info() {
        return new Gson().fromJson("{\"version\":\"1.1\"}", VersionInfoData.class);
    }

    private void waitForInstall() throws Exception {
        waitFor("install intent", () -> (install = shadowOf(app).getNextStartedActivity()) != null);
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        CustomDialog dialog = updateDialog();
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
        assertEquals("新版本：1.1 大小：5M", ((TextView) dialog.findViewById(R.id.custom_subtitle)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitForInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.wangmai.rubber.games.fileprovider", install.getData().getAuthority());
        String apkFile = VersionUpdateUtil.getDownloadAppApkFile(info());
        // The URI path holds the file's absolute path after the provider's root segment, so it
        // ends with the path the app downloaded to.
        assertTrue(install.getData().getPath().endsWith(apkFile));
        assertArrayEquals(apk, Files.readAllBytes(new File(apkFile).toPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        grantAll();
        launch();
        step(8);
        // Waits until the reply has been logged under that tag, then takes one more step so that
        // any dialog it would raise has had its chance to show.
        waitFor("version reply", () -> !ShadowLog.getLogsForTag("MMMMMMMMMMMMMMM-pp-").isEmpty());
        step(1);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CustomDialog);
        }
    }

    @Test
    public void sizeMismatchRemovesTheDownload() throws Exception {
        CustomDialog dialog = updateDialog();
        // a stale download two bytes longer than the served APK
        byte[] stale = Arrays.copyOf(apk, apk.length + 2);
        // Planted before the click, so the download finds a partial file at the temporary path.
        File tmp = new File(VersionUpdateUtil.getDownloadAppApkTmpFile(info()));
        tmp.getParentFile().mkdirs();
        Files.write(tmp.toPath(), stale);
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("failure toast", () -> "更新失败，文件被恶意更改！".equals(ShadowToast.getTextOfLatestToast()));
        // The whole download folder is removed, not just the bad file.
        assertFalse(new File(VersionUpdateUtil.getDownloadDir(info())).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resumedDownloadSendsItsRangeAndFinishesWhole() throws Exception {
        CustomDialog dialog = updateDialog();
        File tmp = new File(VersionUpdateUtil.getDownloadAppApkTmpFile(info()));
        tmp.getParentFile().mkdirs();
        // A 3000-byte partial download of the same bytes.
        Files.write(tmp.toPath(), Arrays.copyOf(apk, 3000));
        dialog.findViewById(R.id.btn_ok).performClick();
        waitForInstall();
        // With 3000 bytes on disk the request starts at 2995, which is 5 bytes back. The server
        // sends bytes 2995 to 4999 (2005 bytes) with status 206, and this is the only file request
        // made.
        assertEquals("[rubber.apk bytes=2995- 206]", server.gets.toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(VersionUpdateUtil.getDownloadAppApkFile(info())).toPath()));
        assertTrue(VersionUpdateUtil.isDownloadedApkCorrect(VersionUpdateUtil.getDownloadAppApkFile(info()),
                VersionUpdateUtil.getDownloadAppTotalSizeFile(info())));
    }

    @Test
    public void resumeThatTheServerAnswersWholeStartsTheFileOver() throws Exception {
        // The download URL points at the host from wholeBodyHost instead of the server's /files
        // path, so the Range handling seen above is not used.
        CustomDialog dialog = updateDialog(wholeBodyHost(apk) + "/rubber.apk");
        File tmp = new File(VersionUpdateUtil.getDownloadAppApkTmpFile(info()));
        tmp.getParentFile().mkdirs();
        Files.write(tmp.toPath(), Arrays.copyOf(apk, 3000));
        dialog.findViewById(R.id.btn_ok).performClick();
        waitForInstall();
        assertArrayEquals(apk, Files.readAllBytes(new File(VersionUpdateUtil.getDownloadAppApkFile(info())).toPath()));
        // The recorded total is the full 5000, not the 3000-byte partial file plus the reply.
        assertEquals("5000", FileUtils.readFromExternalFile(VersionUpdateUtil.getDownloadAppTotalSizeFile(info())));
    }

    @Test
    public void movedToTheBackgroundTheDownloadEndsInANotification() throws Exception {
        CustomDialog dialog = updateDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Once the download is under way the same button moves it to the background, and a second
        // click closes the dialog without stopping it.
        assertEquals("后台下载", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        waitForInstall();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished download shows up as notification 10001 instead of through the dialog.
        Notification done = shadowOf(manager).getNotification(10001);
        assertEquals("新版本下载完成", shadowOf(done).getContentTitle().toString());
    }

    @Test
    public void cancelDuringTheDownloadCancelsIt() throws Exception {
        // a download host that holds its answer until the test lets it go, so the download is under way
        CountDownLatch answer = new CountDownLatch(1);
        // The reply is held until the latch opens or 5 seconds pass, so the cancel lands while the
        // request is still open.
        String slow = host(exchange -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        try {
            CustomDialog dialog = updateDialog(slow + "/rubber.apk");
            dialog.findViewById(R.id.btn_ok).performClick();
            assertEquals("取消下载", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
            dialog.findViewById(R.id.btn_cancel).performClick();
            // Runs the dismissal and the toast that the cancel posted to the main looper before
            // they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals("已取消更新", ShadowToast.getTextOfLatestToast());
            // Lets the held reply go, so the test can show that finishing the transfer after a
            // cancel still starts no installer.
            answer.countDown();
            step(1);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Releases the server thread even when an assertion above fails, so it is not kept
            // waiting for up to 5 seconds.
            answer.countDown();
        }
    }
}
