/*
 * Tests the ad flows that UnityPlayerActivity exposes to Unity: reward video, native banner,
 * interstitial, window ad and splash. The ad classes deliver load and show results by posting to
 * the main looper, so the tests call idle() or idleFor to run that work at chosen points. The
 * tests check the results through Host.unity() callbacks, ShadowLog tags, started activities and
 * the view tree. Reflection reaches private state: AdManager's static pauseTime and a reward
 * video's listener.
 */
package demo.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zennovik.ppcq.app.Host;
import com.zennovik.ppcq.app.R;
import com.zennovik.ppcq.app.UnityPlayerActivity;

import demo.gameString;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs every task already due on the paused main looper, which is where ad loads and callbacks
     * are queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts exact matches, so "videoCallBack(success)" does not match "videoCallBack(failed)".
     */
    private static int count(List<String> lines, String line) {
        int n = 0;
        for (String each : lines) {
            n += each.equals(line) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void rewardVideoRewardsTracksReloadsAndRearmsSplash() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Host.start(null);
        UnityPlayerActivity activity = controller.get();
        activity.showVideoAd("");
        assertEquals("videoCallBack(success)", Host.awaitUnity("videoCallBack("));
        List<ShadowLog.LogItem> tracking = ShadowLog.getLogsForTag("Tracking");
        // Impression and click must be the last two tracking lines, in that order, with network
        // csj and the reward placement id.
        assertEquals("setAdShow csj YOUR_TOPON_REWARD_VIDEO_ID 1", tracking.get(tracking.size() - 2).msg);
        assertEquals("setAdClick csj YOUR_TOPON_REWARD_VIDEO_ID", tracking.get(tracking.size() - 1).msg);
        // Idling lets the reload started after the first show finish, so the second show finds an
        // ad and succeeds too.
        idle();
        activity.showVideoAd("");
        idle();
        assertEquals(2, count(Host.unity(), "videoCallBack(success)"));

        // Back after more than 600 s away: the splash shows once.
        controller.pause();
        // pauseTime is a static int, so it is read and written with a null instance.
        Field pauseTime = AdManager.class.getDeclaredField("pauseTime");
        pauseTime.setAccessible(true);
        // Moving the recorded pause back by 601 crosses the 600 s limit without any real waiting.
        pauseTime.setInt(null, pauseTime.getInt(null) - 601);
        // Clearing first means getNextStartedActivity sees only what resume() starts.
        shadowOf(activity).clearNextStartedActivities();
        controller.resume();
        assertEquals(SplashAdShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        // The same 601 shift on the second return must start nothing, because the splash shows
        // once.
        pauseTime.setInt(null, pauseTime.getInt(null) - 601);
        controller.resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first video of a new start, closed before its reward: noFinish.
        RewardVideoAd fresh = new RewardVideoAd();
        // A fresh RewardVideoAd rather than the shared instance gives the first video of a new
        // start.
        fresh.loadRewardVideoAd();
        Field video = RewardVideoAd.class.getDeclaredField("mRewardVideoAd");
        video.setAccessible(true);
        Field listener = ATRewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((ATRewardVideoListener) listener.get(video.get(fresh))).onRewardedVideoAdClosed(new ATAdInfo(15, "v", 12.5));
        List<String> unity = Host.unity();
        assertEquals("videoCallBack(noFinish)", unity.get(unity.size() - 1));
    }

    @Test
    public void videoFailsWhenNotReadyOrNotLoaded() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        // Two shows before any idling: one reports failed at once and one succeeds once the looper
        // runs, so failed comes first.
        activity.showVideoAd("");
        activity.showVideoAd("");
        assertEquals("videoCallBack(failed)", Host.awaitUnity("videoCallBack("));
        idle();
        String placement = gameString.topon_rewardVideoId;
        // An empty placement id makes the load fail, which must add a third callback, failed.
        gameString.topon_rewardVideoId = "";
        try {
            RewardVideoAd.getInstance().loadRewardVideoAd();
            idle();
        } finally {
            // The id is restored even if the load throws, because gameString is static and later
            // tests load with it.
            gameString.topon_rewardVideoId = placement;
        }
        assertEquals("[videoCallBack(failed), videoCallBack(success), videoCallBack(failed)]", Host.unity().toString());
    }

    @Test
    public void nativeBannerShowsAtBottomAndHides() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        activity.showNativeAd("");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner must be the last child added to the content frame.
        ATNativeAdView adView = (ATNativeAdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        // Child 0 is the renderer's view, titled "Native ad " plus the placement id; child 1 is
        // the close button added after it.
        assertEquals("Native ad YOUR_TOPON_NATIVE_ID", ((TextView) adView.getChildAt(0)).getText().toString());

        activity.hideNativeAd("");
        idle();
        // Hiding detaches the same view object rather than destroying it.
        assertNull(adView.getParent());
        activity.showNativeAd("");
        idle();
        // Showing again must reattach that same view to the content frame.
        assertEquals(content, adView.getParent());
        // Child 1 is the close button, and its click goes through the dislike listener, which must
        // detach the banner.
        adView.getChildAt(1).performClick();
        idle();
        assertNull(adView.getParent());
        // The whole sequence must log exactly three native loads under "BannerAd".
        assertEquals(3, ShadowLog.getLogsForTag("BannerAd").stream().filter(item -> item.msg.equals("onNativeAdLoaded")).count());
    }

    @Test
    public void interstitialAndWindowAdCloseToUnity() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        activity.showInterstitialAd("");
        // The second show comes before any idling, while no loaded interstitial is ready, so it
        // must give no callback.
        activity.showInterstitialAd("");
        activity.showWindowAD("");
        idle();
        // The window ad must report its close to Unity in the same idle pass.
        assertEquals("[showInterstitialAd_cb(), windowVideoClose()]", Host.unity().toString());
        activity.showInterstitialAd("");
        idle();
        assertEquals(2, count(Host.unity(), "showInterstitialAd_cb()"));
        // After idling, the reloaded interstitial shows, giving a second callback.
        assertTrue(InterstitialAd.getInstance().isShow());
    }

    @Test
    public void splashShowsAndLeavesOnceBySkipOrCountdown() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        shadowOf(activity).clearNextStartedActivities();
        activity.showSplashAd("");
        // showSplashAd must start an activity, and its intent is reused below to build two splash
        // screens.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() runs create, start and resume; idling then lets the splash ad load into the
        // container.
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup().get();
        idle();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        TextView skip = splash.findViewById(R.id.splash_ad_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip label reads "N | 跳过" with N from 0 to 5 while the countdown runs.
        assertTrue(skip.getText().toString().matches("[0-5] \\| 跳过"));
        // Five seconds of looper time end the countdown, which must finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());

        SplashAdShowActivity skipped = Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup().get();
        idle();
        // Clicking skip must finish the activity at once.
        skipped.findViewById(R.id.splash_ad_skip).performClick();
        assertTrue(skipped.isFinishing());
        // After the skip, the countdown must not leave a second time, so each splash logs
        // jumpToMainActivity exactly once, 2 in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, ShadowLog.getLogsForTag("####__[SplashAd]____###").stream().filter(item -> item.msg.equals("jumpToMainActivity")).count());
    }
}
