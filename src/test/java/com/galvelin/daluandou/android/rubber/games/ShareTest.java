/*
 * Checks that the game's share call opens one share panel and that choosing the friends entry
 * sends the saved picture through an image send intent; without storage permission the panel waits
 * for the grant and appears once even if the answer repeats.
 */
package com.galvelin.daluandou.android.rubber.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityWMAd;
import com.galvelin.daluandou.android.share.ShareTopView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ShareTest extends ShellTestBase {
    private Intent sent;

    private String details() throws Exception {
        // Puts a real PNG into the server's files folder so ImageUrl points at a picture the app
        // can download.
        Files.copy(new File("src/main/res/drawable/unity_bg.png").toPath(), new File(files, "share.png").toPath());
        return "{\"Title\":\"来玩\",\"ImageUrl\":\"" + server.url("/files/share.png") + "\",\"AppName\":\"大乱斗\"}";
    }

    private long panels() {
        // Counts shown dialogs whose view tree holds a ShareTopView, so a second panel would raise
        // the count.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> !find(d.getWindow().getDecorView(), ShareTopView.class).isEmpty()).count();
    }

    @Test
    public void shareFromTheGameSendsThePictureToWeChat() throws Exception {
        grantAll();
        UnityPlayerActivity activity = launch();
        new UnityWMAd().OnShare(details());
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals(1, panels());
        panel.findViewById(R.id.layout_wechat_friends).performClick();
        // Polls because the send intent may arrive after the click returns; the field keeps it for
        // the checks below.
        waitFor("share intent", () -> (sent = shadowOf(activity).getNextStartedActivity()) != null);
        assertFalse(panel.isShowing());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("image/*", sent.getType());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.wangmai.rubber.games.fileprovider", picture.getAuthority());
        // The content Uri path is /root followed by the file's absolute path, so dropping that
        // prefix yields the saved file on disk.
        File saved = new File(picture.getPath().substring("/root".length()));
        assertEquals("share_pic.jpg", saved.getName());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void withoutStoragePermissionTheShareWaitsForTheAnswerThenSharesOnce() throws Exception {
        UnityPlayerActivity activity = launch();
        new UnityWMAd().OnShare(details());
        assertEquals(0, panels());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        grantAll();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Answers the activity's permission request, code 101, as granted; the second identical
        // answer checks that the pending share is used only once.
        activity.onRequestPermissionsResult(101, storage, granted);
        assertEquals(1, panels());
        activity.onRequestPermissionsResult(101, storage, granted);
        assertEquals(1, panels());
    }
}
