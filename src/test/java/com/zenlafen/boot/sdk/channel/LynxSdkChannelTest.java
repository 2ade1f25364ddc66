/*
 * Drives LynxSdkBase, started through LynxBootExample on a freshly built game screen with its own
 * stub server, and checks where each call lands. That covers the ad config answer, ad positions
 * whose type picks an interstitial, a reward video or nothing, banner show and close, and tracker
 * events. It also covers the privacy and user agreement pages, the exit dialog and native ads
 * placed in thousandths of the screen. Told records each boolean the SDK reports, and ads are
 * found by walking the window's view tree for tappable ads or placed layers of an expected size.
 */
package com.zenlafen.boot.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.tracker.Tracker;
import com.game.core.base.UnityGameMainActivity;
import com.obvavo.ads.core.conf.AdControlDTO;
import com.obvavo.ads.manager.AdManager;
import com.obvavo.core.component.AgreementAuthActivity;
import com.zenlafen.boot.sdk.LynxBootExample;
import com.zenlafen.boot.sdk.LynxSdkBase;
import sdkcore.SdkDispatcher;
import server.Loopback;
import server.StubServer;

/** The game's calls through the Lynx boot SDK (its example start) to the app's channel, on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class LynxSdkChannelTest {
    private StubServer server;
    private Activity game;
    private LynxSdkBase lynx;

    @Before
    public void start() throws Exception {
        server = Loopback.start();
        game = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        lynx = LynxBootExample.start(game);
        // Any full-screen ad of the start (the splash) is tapped away first.
        Loopback.idleFor(1000);
        // At most five rounds, each tapping one ad and letting a second pass, so start-up ads that
        // keep coming cannot stall setup.
        for (int i = 0; i < 5 && findAd(game.getWindow().getDecorView()) != null; i++) {
            findAd(game.getWindow().getDecorView()).performClick();
            Loopback.idleFor(1000);
        }
    }

    @After
    public void stop() {
        Loopback.stop(server);
    }

    /** What a RewardAdCall was told, in order. */
    private static final class Told extends LynxSdkBase.RewardAdCall {
        /**
         * Kept in arrival order, so a repeated or wrong answer shows in the list compared.
         */
        final List<Boolean> results = new ArrayList<>();

        @Override
        public void call(boolean b) {
            results.add(b);
        }
    }

    @Test
    public void adPositionsGiveInterstitialsAndRewardVideosAndTellTheGame() throws Exception {
        Told conf = new Told();
        lynx.getNetConf(conf);
        Loopback.await("the ad config", () -> !conf.results.isEmpty(), 10000);
        assertEquals(Arrays.asList(true), conf.results);

        // Replaces the position config; the number before '+' is the type read back by
        // getAdPosType, so "2+100" gives 2, while getAdPosValue returns the whole string.
        AdManager.getInstance().updateAdControl(Arrays.asList(
                new AdControlDTO("stage_end", "1+100"), new AdControlDTO("stage_gift", "2+100"), new AdControlDTO("stage_off", "0+100")));
        assertEquals(2, lynx.getAdPosType("stage_gift"));
        assertEquals("1+100", lynx.getAdPosValue("stage_end"));

        // Type 1: an interstitial; closing it tells the game true, once.
        Told inters = new Told();
        lynx.openAd("stage_end", inters);
        View ad = waitForAd();
        // Tapping the ad closes it, which is what sends the answer.
        ad.performClick();
        Loopback.await("the interstitial's answer", () -> !inters.results.isEmpty(), 10000);
        assertEquals(Arrays.asList(true), inters.results);

        // Type 2: a reward video watched to the end tells true; one that ends early tells false.
        Told reward = new Told();
        lynx.openAd("stage_gift", reward);
        waitForAd().performClick();
        Loopback.await("the reward's answer", () -> !reward.results.isEmpty(), 10000);
        assertEquals(Arrays.asList(true), reward.results);
        // A static switch on SdkDispatcher; finally turns it back off so later tests see videos
        // played to the end even if this part fails.
        SdkDispatcher.setVideosEndEarly(true);
        try {
            Told early = new Told();
            lynx.showRewardVideoAd(early);
            waitForAd().performClick();
            Loopback.await("the early end's answer", () -> !early.results.isEmpty(), 10000);
            assertEquals(Arrays.asList(false), early.results);
        } finally {
            SdkDispatcher.setVideosEndEarly(false);
        }

        // Type 0: the position is off and the game hears nothing.
        Told off = new Told();
        lynx.openAd("stage_off", off);
        // A second of looper time passes before the empty list is checked, so a late answer would
        // still be caught.
        Loopback.idleFor(1000);
        assertTrue(off.results.isEmpty());
    }

    @Test
    public void bannerEventsPagesAndExitReachTheirJobs() throws Exception {
        lynx.showBanner();
        Loopback.await("the banner", () -> {
            // The container is looked up anew on each poll, as it may not exist until the banner
            // is first shown.
            FrameLayout c = game.findViewById(ads.preload.R.id.view_banner_ad_container);
            return c != null && c.getVisibility() == View.VISIBLE && Loopback.shownAd(c) != null;
        }, 10000);
        lynx.closeBanner();
        // One second lets the close run before the container is checked.
        Loopback.idleFor(1000);
        assertEquals(View.GONE, game.findViewById(ads.preload.R.id.view_banner_ad_container).getVisibility());

        List<String> events = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda must return
        // kotlin.Unit.INSTANCE; it records only event names.
        Tracker.getInstance().addListener(name -> {
            events.add(name);
            return kotlin.Unit.INSTANCE;
        });
        lynx.onEvent("level_start");
        lynx.onEvent("level_end", "3");
        Map<String, Object> params = new HashMap<>();
        params.put("item", "sword");
        lynx.onEventObject("buy", params);
        // Names arrive in call order; the extra argument and the params map are not checked here.
        assertEquals(Arrays.asList("level_start", "level_end", "buy"), events);

        lynx.showPrivacyPolicy();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementAuthActivity.class.getName(), page.getComponent().getClassName());
        // EXTRA_MODE 1 marks the privacy policy and 2 the user agreement; 0 would mean the extra
        // was missing.
        assertEquals(1, page.getIntExtra(AgreementAuthActivity.EXTRA_MODE, 0));
        lynx.showUserAgreement();
        // getNextStartedActivity took the first intent off the queue, so this one is the user
        // agreement's.
        assertEquals(2, shadowOf(game).getNextStartedActivity().getIntExtra(AgreementAuthActivity.EXTRA_MODE, 0));

        lynx.showExitGame();
        Loopback.idleFor(1000);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativePlacementsShowWhereTheGameSaysAndClose() throws Exception {
        int w = game.getResources().getDisplayMetrics().widthPixels;
        int h = game.getResources().getDisplayMetrics().heightPixels;
        // The game waits for the ad config before placing ads.
        Told conf = new Told();
        lynx.getNetConf(conf);
        Loopback.await("the ad config", () -> !conf.results.isEmpty(), 10000);

        // Native ad: top 400, full width, 300 high; native banner: top 100, 100 high, in thousandths of the screen.
        // They stand side by side and each closes alone.
        lynx.showNativeAd(400, 0, 1000, 300, 1f);
        // Width 1000 thousandths is the full width w; height is (int) (300 / 1000f * h), so 240 on
        // an 800 px high screen.
        View nativeAd = waitForPlaced(w, (int) (300 / 1000f * h));
        lynx.showNativeBannerAd(100, 0, 1000, 100, 1f);
        View banner = waitForPlaced(w, (int) (100 / 1000f * h));
        // The top of 100 thousandths becomes the top margin: 80 px on an 800 px high screen.
        assertEquals((int) (100 / 1000f * h), ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        assertTrue(holdsAd(nativeAd));
        lynx.closeNativeAd();
        Loopback.idleFor(1000);
        assertFalse(holdsAd(nativeAd));
        assertTrue(holdsAd(banner));
        lynx.closeNativeBannerAd();
        Loopback.idleFor(1000);
        assertFalse(holdsAd(banner));

        // Native icon: top 500, left 50, 200 x 200, alpha 0.8.
        lynx.showNativeIconAd(500, 50, 200, 200, 0.8f);
        // The icon's size is 200 thousandths of each side: 200 / 1000f of w and of h.
        View icon = waitForPlaced((int) (200 / 1000f * w), (int) (200 / 1000f * h));
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals((int) (500 / 1000f * h), at.topMargin);
        assertEquals((int) (50 / 1000f * w), at.leftMargin);
        assertEquals(0.8f, icon.getAlpha(), 0.001f);
        lynx.closeNativeIconAd();
        Loopback.idleFor(1000);
        assertFalse(holdsAd(icon));
    }

    /** Whether the placed layer is on screen with an ad in it. */
    private static boolean holdsAd(View layer) {
        // A closed placement counts as empty once it is hidden or has lost its ad view.
        return layer.isShown() && ((ViewGroup) layer).getChildCount() > 0;
    }

    /** The shown layer, width x height, that holds an ad. */
    private View waitForPlaced(int width, int height) throws InterruptedException {
        // A one-element array lets the lambda hand the found view out, as captured locals must
        // stay effectively final.
        View[] found = new View[1];
        Loopback.await("an ad placed " + width + " x " + height,
                () -> (found[0] = findPlaced(game.getWindow().getDecorView(), width, height)) != null, 10000);
        return found[0];
    }

    private static View findPlaced(View view, int width, int height) {
        // Matches only a shown ViewGroup with at least one child and FrameLayout params of exactly
        // this width and height; otherwise it searches the children depth-first.
        if (view.isShown() && view.getLayoutParams() instanceof FrameLayout.LayoutParams
                && view.getLayoutParams().width == width && view.getLayoutParams().height == height
                && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPlaced(((ViewGroup) view).getChildAt(i), width, height);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The full-screen stand-in ad once it is on screen. */
    private View waitForAd() throws InterruptedException {
        View[] found = new View[1];
        Loopback.await("a full-screen ad", () -> (found[0] = findAd(game.getWindow().getDecorView())) != null, 10000);
        return found[0];
    }

    /** A full-screen stand-in ad (one that can be tapped) on screen, or null. */
    private static View findAd(View view) {
        // Loopback.shownAd is asked at every level, and a result counts only if it has a click
        // listener; otherwise the search goes on into the children.
        View ad = Loopback.shownAd(view);
        if (ad != null && ad.hasOnClickListeners()) {
            return ad;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
