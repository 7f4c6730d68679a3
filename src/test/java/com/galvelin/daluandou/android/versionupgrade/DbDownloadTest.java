/*
 * Tests the database package update two ways. Through DownManager, a confirm dialog starts the zip
 * download under a loading dialog and the archive is unzipped into the db folder; a truncated
 * archive ends in an unzip error, and a 404 keeps the dialog for a retry. Run directly,
 * UpgradeDownloadDbOperator reports progress and one finish result, leaves the whole file in its
 * temp path and its size in a size file, restarts when the server ignores a resume, and reports an
 * exception for a missing file.
 */
package com.galvelin.daluandou.android.versionupgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.rubber.games.ShellTestBase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DbDownloadTest extends ShellTestBase {

    private void serveZip() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(files, "db.zip")))) {
            // Two entries whose text names them, so each unzipped file can be checked by content.
            for (String name : new String[]{"a.db", "b.db"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("rows of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void waitForTheLoadingDialogToClose() throws Exception {
        // Passes only once a LoadingDialog was the latest shown and has closed, not before it
        // opens.
        waitFor("loading dialog closed", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private CustomDialog startDbDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String zipFile = VersionUpdateUtil.getDbDownloadDir() + "/db.zip";
        // A bare Activity hosts the dialogs; the zip goes into the db folder the checks read.
        new DownManager(activity, zipFile).downSatrt(activity, server.url("/files/db.zip"), zipFile, "2");
        // The latest dialog is the confirmation that downSatrt shows.
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    private String dbFile(String name) throws Exception {
        return new String(Files.readAllBytes(new File(VersionUpdateUtil.getDbDownloadDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void packageIsDownloadedAndUnzippedIntoTheDbFolder() throws Exception {
        serveZip();
        CustomDialog dialog = startDbDownload();
        // Title reads database version update and the button reads update now.
        assertEquals("数据库版本更新", ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitForTheLoadingDialogToClose();
        assertEquals("rows of a.db", dbFile("a.db"));
        assertEquals("rows of b.db", dbFile("b.db"));
        // Toast text means download complete.
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void packageThatCannotBeUnzippedClosesTheLoadingDialogWithAnError() throws Exception {
        serveZip();
        File zip = new File(files, "db.zip");
        // Keeps only the first 40 bytes, so the download succeeds but unzipping fails with the
        // unzip-failed toast.
        Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 40));
        startDbDownload().findViewById(R.id.btn_ok).performClick();
        waitForTheLoadingDialogToClose();
        assertEquals("解压失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPackageKeepsTheDialogForAnotherTry() throws Exception {
        CustomDialog dialog = startDbDownload();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Waits until the server recorded db.zip answered 404; step(1) lets the app handle it
        // before the checks.
        waitFor("the failed request", () -> server.gets.contains("db.zip 404"));
        step(1);
        assertTrue(dialog.isShowing());
        assertFalse(new File(VersionUpdateUtil.getDbDownloadDir(), "a.db").exists());
        // Serving the zip now lets the same dialog's button finish the update and close it.
        serveZip();
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("unzipped files", () -> new File(VersionUpdateUtil.getDbDownloadDir(), "b.db").exists());
        assertFalse(dialog.isShowing());
    }

    /**
     * Filled by the operator's callbacks: each percent reported, and each finish as result then
     * message.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();

    private VersionInfoData runDbFileDownload(String url) {
        // Gson fills only version 3 and the address; size stays null.
        VersionInfoData info = new Gson().fromJson("{\"version\":\"3\",\"downloadUrl\":\"" + url + "\"}", VersionInfoData.class);
        UpgradeDownloadDbOperator operator = new UpgradeDownloadDbOperator(info);
        operator.setUpgradeCallback(new UpgradeDownloadDbOperator.UpgradeCallback() {
            @Override
            public void onProgressChange(int percent) {
                progress.add(percent);
            }

            @Override
            public void onDownloadFinish(int result, String msg) {
                finished.add(result + " " + msg);
            }
        });
        // The callbacks have fired when run() returns on the test thread, since the checks follow
        // without waiting.
        operator.run();
        return info;
    }

    @Test
    public void dbFileDownloadEndsWholeWithItsSizeFile() throws Exception {
        byte[] db = new byte[40000];
        // Seed 3 makes the 40000 bytes the same on every run.
        new Random(3).nextBytes(db);
        Files.write(new File(files, "data.db").toPath(), db);
        VersionInfoData info = runDbFileDownload(server.url("/files/data.db"));
        assertEquals("[" + UpgradeDownloadDbOperator.SUCCESS + " 下载完成]", finished.toString());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(db, Files.readAllBytes(new File(VersionUpdateUtil.getDownloadDbTmpFile(info)).toPath()));
        // The size file holds the total byte count as text.
        assertEquals("40000", FileUtils.readFromExternalFile(VersionUpdateUtil.getDownloadDbTotalSizeFile()));
    }

    @Test
    public void dbFileResumeThatTheServerAnswersWholeStartsTheFileOver() throws Exception {
        byte[] db = new byte[40000];
        new Random(3).nextBytes(db);
        // The temp name the operator uses for version 3, holding the first 10000 bytes as a
        // partial download to resume.
        File tmp = new File(VersionUpdateUtil.getDbDownloadDir(), "3-3.tmp");
        tmp.getParentFile().mkdirs();
        Files.write(tmp.toPath(), Arrays.copyOf(db, 10000));
        runDbFileDownload(wholeBodyHost(db) + "/data.db");
        assertEquals("[" + UpgradeDownloadDbOperator.SUCCESS + " 下载完成]", finished.toString());
        // Because the host answered 200 with all 40000 bytes, the file was rewritten from the
        // start: 40000 bytes, not 10000 plus 40000.
        assertArrayEquals(db, Files.readAllBytes(tmp.toPath()));
        assertEquals("40000", FileUtils.readFromExternalFile(VersionUpdateUtil.getDownloadDbTotalSizeFile()));
    }

    @Test
    public void dbFileDownloadOfAMissingFileEndsWithException() {
        runDbFileDownload(server.url("/files/missing.db"));
        assertEquals(1, finished.size());
        // Exactly one finish, carrying the EXCEPTION code and a message naming the missing file.
        assertTrue(finished.get(0), finished.get(0).startsWith(UpgradeDownloadDbOperator.EXCEPTION + " ")
                && finished.get(0).contains("missing.db"));
    }
}
