/*
 * Covers what happens when UnityPlayerActivity starts: the cover dialog, splash and banner with
 * and without permissions, the reports sent to the server and the values start-up sets, reloading
 * the splash after a long stay in the background, the wire form of a game event, and which deep
 * links post a token report.
 */
package com.galvelin.daluandou.android.rubber.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityWMAd;
import com.galvelin.daluandou.android.versionupgrade.AesEncryptUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class StartUpTest extends ShellTestBase {

    private int splashLoads() {
        // Each splash load logs a line starting initSplash under the tag UnitySpalsh, so this
        // counts loads.
        return (int) ShadowLog.getLogsForTag("UnitySpalsh").stream().filter(l -> l.msg.startsWith("initSplash")).count();
    }

    @Test
    public void startUpShowsCoverSplashAndBannerAndReports() throws Exception {
        grantAll();
        launch();
        // The first dialog shown at launch is the cover.
        Object cover = ShadowDialog.getShownDialogs().get(0);
        assertTrue(cover instanceof RewardsDialog);
        // the splash's exposure closes the cover at once
        assertFalse(((RewardsDialog) cover).isShowing());
        List<WMtesViewReletive> splash = find(player(), WMtesViewReletive.class);
        assertEquals(1, splash.size());
        assertTrue(splash.get(0).getChildCount() > 0);

        // Sixteen simulated seconds give the banner time to load.
        step(16);
        RelativeLayout banner = player().findViewById(R.id.layout_banner);
        assertTrue(banner.getChildCount() > 0);
        // Banner height is a sixth of screen width in integer pixels, e.g. 1080 wide gives 180.
        assertEquals(getWidth() / 6, banner.getLayoutParams().height);
        // Waits for at least three received requests; the first two event reports must be
        // evokeGame then startUp in arrival order.
        waitFor("start-up report", () -> server.received.size() >= 3);
        // Start-up replaced the 0 and the empty id set in the base setup.
        assertEquals(0.35f, UnityConstant.GameClickProbability, 0.0001f);
        assertFalse(UnityConstant.MIITID.isEmpty());
        JSONObject evoke = received("eventReport.api").get(0);
        assertEquals("evokeGame", evoke.getString("actionType"));
        JSONObject startUp = received("eventReport.api").get(1);
        assertEquals("startUp", startUp.getString("actionType"));
        assertEquals(UnityConstant.MIITID, startUp.getString("miitId"));
        assertEquals(app.getPackageName(), startUp.getString("bundle"));
    }

    private int getWidth() {
        return app.getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void withoutPermissionsNoSplashNoBannerAndTheCoverClosesAt7s() throws Exception {
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // At 6 s the cover still shows; by 16 s it has closed, consistent with a close at 7 s.
        step(6);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        step(10);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertTrue(find(player(), WMtesViewReletive.class).isEmpty());
        RelativeLayout banner = player().findViewById(R.id.layout_banner);
        assertEquals(0, banner.getChildCount());
    }

    /** The activity's System.currentTimeMillis follows Robolectric's clock once its package is instrumented. */
    @Test
    @Config(instrumentedPackages = "com.galvelin.daluandou.android.rubber.games")
    public void frontAfterMoreThan30sReloadsTheSplash() throws Exception {
        grantAll();
        launch();
        assertEquals(1, splashLoads());
        // After 30 s in the background, coming back does not reload the splash, while 31 s away
        // does, so the limit is strictly more than 30 s.
        controller.pause().stop();
        step(30);
        controller.restart().resume();
        assertEquals(1, splashLoads());
        controller.pause().stop();
        step(31);
        controller.restart().resume();
        assertEquals(2, splashLoads());
    }

    @Test
    public void gameEventIsReportedInTheWireForm() throws Exception {
        grantAll();
        launch();
        // The report is found by its actionType rather than by position, since start-up reports
        // arrive too.
        new UnityWMAd().LOGEvent("levelUp", "3");
        waitFor("event report", () -> server.received.stream().anyMatch(r -> r.body.contains("levelUp")));
        JSONObject event = received("eventReport.api").stream().filter(j -> j.optString("actionType").equals("levelUp")).findFirst().get();
        assertEquals("3", event.getString("actionParam"));
        assertEquals(UnityConstant.CHANNEL, event.getString("channel"));
        assertTrue(event.has("deviceId"));
        assertTrue(event.has("miitId"));
    }

    @Test
    public void deepLinkPostsItsReportWithTheToken() throws Exception {
        grantAll();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A fixed device id makes the expected token computable below.
        shadowOf(tm).setDeviceId("860000000000001");
        // Four deep links in order: no target, a target without v, a target on a host name outside
        // the app's API hosts, and a valid one; only the last posts.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rubbermanrushes://open")));
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rubbermanrushes://open?to=" + server.url("/dp/report?p=1"))));
        // the same server under a host name that is not one of the app's API hosts
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rubbermanrushes://open?to="
                + server.url("/dp/report?v=elsewhere").replace("127.0.0.1", "localhost"))));
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rubbermanrushes://open?to=" + server.url("/dp/report?v=abc123"))));
        waitFor("deep-link report", () -> !server.received.stream().noneMatch(r -> r.path.equals("/dp/report")));
        // Two more seconds let any further report arrive before checking there is exactly one.
        step(2);
        List<JSONObject> reports = received("/dp/report");
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("abc123", report.getString("param"));
        String time = report.getString("time");
        // The token is md5Decode of the device id, the report's time and a fixed suffix, joined in
        // that order.
        assertEquals(AesEncryptUtil.md5Decode("860000000000001" + time + "YOUR_TOKEN_SALT"), report.getString("token"));
    }
}
