package com.game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static server.Loopback.channel;

import android.app.Activity;
import android.view.View;

import com.game.ads.interfaces.IntersAdListener;
import com.game.core.base.UnityGameMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sdkcore.SdkDispatcher;
import server.Loopback;
import server.StubServer;

/**
 * The game's interstitial and reward video calls on the game screen, with the ad-space config
 * served by the stub server on loopback and the ads shown by the vivo ad SDK stand-in.
 * The ad managers live as long as the process, so these tests get a sandbox of their own (the
 * instrumented package makes the key); the no-channel case runs before a channel is served and the
 * failed load before the first show (which starts the interval between shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.ads")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdSdkTest {
    private static File data;
    private static StubServer server;
    /** What was thrown on any thread; the app's crash handler passes it on to the handler found at start. */
    private static final List<Throwable> crashes = java.util.Collections.synchronizedList(new ArrayList<>());
    private static Thread.UncaughtExceptionHandler handlerBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("ad-space").toFile();
        server = Loopback.start(data);
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
    }

    @AfterClass
    public static void stopServer() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        Loopback.stop(server);
    }

    @After
    public void resetStandIn() {
        SdkDispatcher.setVideosEndEarly(false);
        SdkDispatcher.setLoadsFail(false);
        String thrown = crashes.toString();
        crashes.clear();
        assertEquals("[]", thrown);
    }

    @Test
    public void interstitialFailsWithNoChannelConfigured() throws Exception {
        serve("[]", "[]");
        List<String> events = new ArrayList<>();
        new AdSdk().showIntersAd(gameScreen(), recorder(events));

        Loopback.await("the listener's answer", () -> !events.isEmpty(), 10000);
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void interstitialHasNoAdWhenTheLoadFails() throws Exception {
        serve(channel("i1", "interstitial_ad"), "[]");
        SdkDispatcher.setLoadsFail(true);
        Activity activity = gameScreen();
        List<String> events = new ArrayList<>();
        new AdSdk().showIntersAd(activity, recorder(events));

        Loopback.await("the listener's answer", () -> !events.isEmpty(), 10000);
        assertEquals("[failed]", events.toString());
        assertNull(adOnScreen(activity));
    }

    @Test
    public void interstitialIsShownThenClosed() throws Exception {
        serve(channel("i1", "interstitial_ad"), "[]");
        Activity activity = gameScreen();
        List<String> events = new ArrayList<>();
        new AdSdk().showIntersAd(activity, recorder(events));

        Loopback.await("the listener's answer", () -> !events.isEmpty(), 10000);
        assertEquals("[displayed]", events.toString());
        adOnScreen(activity).performClick();
        Loopback.await("the close", () -> events.size() > 1, 10000);
        assertEquals("[displayed, closed]", events.toString());
        assertNull(adOnScreen(activity));
    }

    @Test
    public void rewardVideoWatchedThroughSetsTheFlag() throws Exception {
        showRewardVideoAndTap();
        Loopback.await("the reward flag", () -> "1".equals(AdSdk.getAdReward()), 10000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardVideoEndedEarlyShowsTheToastAndNoFlag() throws Exception {
        SdkDispatcher.setVideosEndEarly(true);
        showRewardVideoAndTap();
        Loopback.await("the toast", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("播放完整视频才能领取奖励！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", AdSdk.getAdReward());
    }

    /** The game's reward video call on a new game screen, with a reward channel served, and a tap on the video. */
    private static void showRewardVideoAndTap() throws Exception {
        serve("[]", channel("r1", "reward_video_ad"));
        Activity activity = gameScreen();
        AdSdk.getInstance().init(activity);
        AdSdk.clearAdReward();
        AdSdk.showVideoAd();

        Loopback.await("the reward video", () -> adOnScreen(activity) != null, 10000);
        adOnScreen(activity).performClick();
    }

    private static void serve(String intersChannels, String rewardChannels) throws Exception {
        String json = "{\"p_inters\":" + Loopback.adSpace("1", intersChannels)
                + ",\"p_reward\":" + Loopback.adSpace("1", rewardChannels) + "}";
        Files.write(new File(data, "ad_space_config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static Activity gameScreen() {
        return Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
    }

    /** An interstitial listener that adds "displayed", "closed" and "failed" to events as they come. */
    public static IntersAdListener recorder(List<String> events) {
        return new IntersAdListener() {
            @Override
            public void onDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        };
    }

    /** The stand-in's "Ad" view on the screen, or null. */
    private static View adOnScreen(Activity activity) {
        return Loopback.shownAd(activity.getWindow().getDecorView());
    }
}
