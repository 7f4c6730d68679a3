/*
 * Calls each UnityWMAd method the game uses while UnityPlayerActivity runs, and checks the result
 * codes sent back to the game, the ad positions loaded, the dialogs and layouts shown and the
 * activities started. Video ads are played by opening the started video activity and pressing its
 * first button; no-ad cases are forced through WmDexLoader.answerNoAd, which the base setup
 * resets.
 */
package com.galvelin.daluandou.android.rubber.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity;
import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.appsdkdex.unity.App;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityWMAd;
import com.wangmai.appsdkdex.WmDexLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The calls the game makes on UnityWMAd, with UnityPlayerActivity running. */
public class UnityWMAdTest extends ShellTestBase {
    /**
     * One bridge per test object; its calls act on the activity launched in the test.
     */
    private final UnityWMAd bridge = new UnityWMAd();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expected messages in the unityMessages form, e.g. codes("a", "1", "2") gives [a|1, a|2].
     */
    private static List<String> codes(String method, String... values) {
        return Arrays.stream(values).map(v -> method + "|" + v).toList();
    }

    /** Opens the video activity the ad started from this activity and closes it as the player would. */
    private TTRewardExpressVideoActivity playVideo(Activity from) {
        // Idling first lets the ad post its start of the video activity.
        idle();
        Intent video = shadowOf(from).getNextStartedActivity();
        TTRewardExpressVideoActivity player = Robolectric.buildActivity(TTRewardExpressVideoActivity.class, video).setup().get();
        // The app must track the video activity as its current one.
        assertSame(player, App.activity);
        // The first Button in the video's view tree closes it.
        find(player.getWindow().getDecorView(), Button.class).get(0).performClick();
        assertTrue(player.isFinishing());
        return player;
    }

    private boolean loadedPosition(String posId) {
        // A load logs posId=<id> under WmRewardVideoAd, so this shows which position was
        // requested.
        return ShadowLog.getLogsForTag("WmRewardVideoAd").stream().anyMatch(l -> l.msg.contains("posId=" + posId));
    }

    @Test
    public void rewardVideoReportsToUnityAndLoadsTheBannerLeftOutAtStart() throws Exception {
        // Launching before grantAll means start-up ran without permissions and left out the
        // banner; it appears within 15 s after the video.
        UnityPlayerActivity activity = launch();
        grantAll();
        bridge.UWMRewardVideoAd();
        playVideo(activity);
        assertTrue(loadedPosition(UnityConstant.YOUR_REWORD_POSID));
        // The game gets codes 1, 2, 6 and 4 in exactly this order.
        assertEquals(codes("rewardVideoAdback", "1", "2", "6", "4"), unityMessages());
        step(15);
        RelativeLayout banner = player().findViewById(R.id.layout_banner);
        assertTrue(banner.getChildCount() > 0);
    }

    @Test
    public void redEnvelopePlaysTheRedEnvelopePosition() {
        grantAll();
        UnityPlayerActivity activity = launch();
        bridge.UWRedEnvelope();
        playVideo(activity);
        assertTrue(loadedPosition(UnityConstant.YOUR_REWORD_RED_POSID));
        assertEquals(codes("redEnvelopeAdback", "1", "2", "6", "4"), unityMessages());
    }

    @Test
    public void onShowOpensRewardActivityThatPlaysAndFinishes() {
        grantAll();
        UnityPlayerActivity activity = launch();
        // onShow starts a RewardActivity, which plays the red envelope position and finishes when
        // the video closes.
        bridge.onShow("1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        playVideo(reward);
        assertTrue(reward.isFinishing());
        assertTrue(loadedPosition(UnityConstant.YOUR_REWORD_RED_POSID));
    }

    @Test
    public void interstitialLoadsThenShowsOnce() {
        grantAll();
        launch();
        bridge.UMInterstitialAd();
        idle();
        assertEquals(codes("interstitialAdback", "1"), unityMessages());
        bridge.onShowInterstitialAd();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // A second show must not open another dialog, so the count of shown dialogs stays the
        // same.
        int shown = ShadowDialog.getShownDialogs().size();
        bridge.onShowInterstitialAd();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        find(ad.getWindow().getDecorView(), Button.class).get(0).performClick();
        // Closing the shown ad adds codes 2 and 4 after the load's 1.
        assertEquals(codes("interstitialAdback", "1", "2", "4"), unityMessages());
    }

    @Test
    public void interstitialAskedForAgainWhileLoadingShowsTheLoadedAd() {
        grantAll();
        launch();
        bridge.UMInterstitialAd();
        // The second load while the first is pending adds no second 1, and the one loaded ad still
        // shows.
        bridge.UMInterstitialAd();
        idle();
        bridge.onShowInterstitialAd();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(codes("interstitialAdback", "1", "2"), unityMessages());
    }

    @Test
    public void interstitialWithNoAdTellsUnity5AndALaterCallLoadsAgain() {
        grantAll();
        launch();
        // With no ad the game gets 5; clearing the flag lets the next call load and report 1.
        WmDexLoader.answerNoAd = true;
        bridge.UMInterstitialAd();
        idle();
        WmDexLoader.answerNoAd = false;
        bridge.UMInterstitialAd();
        idle();
        assertEquals(codes("interstitialAdback", "5", "1"), unityMessages());
    }

    @Test
    public void nativeAdShowsOverTheGameWithABlinkingBorderAndCloses() throws Exception {
        grantAll();
        launch();
        bridge.UWMNativeExpressAd();
        idle();
        RelativeLayout layout = player().findViewById(R.id.layout_native);
        assertTrue(layout.getChildCount() > 0);
        // The border stroke alternates between the two colors each second: the first after one
        // step, the second after the next.
        step(1);
        int first = shadowOf((GradientDrawable) layout.getBackground()).getStrokeColor();
        step(1);
        int second = shadowOf((GradientDrawable) layout.getBackground()).getStrokeColor();
        assertEquals(app.getResources().getColor(R.color.native_bg_one), first);
        assertEquals(app.getResources().getColor(R.color.native_bg_two), second);
        assertEquals(codes("showNativeAdCallback", "1"), unityMessages());
        bridge.NativeExpressAdClose();
        idle();
        // Closing removes the native layout from the player.
        assertNull(player().findViewById(R.id.layout_native));
    }

    @Test
    public void nativeAdWithoutPermissionsOrWithoutAnAdTellsUnity0() {
        launch();
        // Without permissions nothing is added and the game gets 0; with permissions but no ad it
        // gets 0 again.
        bridge.UWMNativeExpressAd();
        idle();
        assertNull(player().findViewById(R.id.layout_native));
        assertEquals(codes("showNativeAdCallback", "0"), unityMessages());
        grantAll();
        WmDexLoader.answerNoAd = true;
        bridge.UWMNativeExpressAd();
        idle();
        assertEquals(codes("showNativeAdCallback", "0", "0"), unityMessages());
    }

    @Test
    public void teaEventsReachAppLog() {
        launch();
        bridge.UTeaEvent();
        // UTeaEvent writes five GameReportHelper log lines and an AppLog event for wm_game_clicks.
        assertEquals(5, ShadowLog.getLogsForTag("GameReportHelper").size());
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.startsWith("onEventV3 wm_game_clicks")));
    }

    @Test
    public void appCommentsOpenTheAppsMarketPage() {
        UnityPlayerActivity activity = launch();
        bridge.WMaddAppComments();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The comment page is a market details Uri for the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
