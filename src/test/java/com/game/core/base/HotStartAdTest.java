package com.game.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Loopback.shownAd;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.preload.ChannelAdManager;
import ads.preload.InterstitialAdController;
import com.obvavo.ads.manager.AdManager;
import server.Loopback;
import server.StubServer;

/** The hot-start ad: the game screen back from the background shows what "hostStartAdType" says (1 interstitial, 0 splash). */
@RunWith(RobolectricTestRunner.class)
public class HotStartAdTest {
    private StubServer server;

    @After
    public void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void backFromTheBackgroundShowsTheConfiguredInterstitial() throws Exception {
        long[] before = hotStart("1");
        assertTrue("interstitial closed",
                InterstitialAdController.Companion.getInstance().getLastClosedTime().get() > before[1]);
        assertEquals("no splash", before[0], ChannelAdManager.getInstance().getLastClosedTime().get());
    }

    @Test
    public void valueZeroShowsTheHotStartSplash() throws Exception {
        long[] before = hotStart("0");
        assertTrue("splash closed", ChannelAdManager.getInstance().getLastClosedTime().get() > before[0]);
        assertEquals("no interstitial", before[1], InterstitialAdController.Companion.getInstance().getLastClosedTime().get());
    }

    /**
     * Starts the game with "hostStartAdType" set to value, closes the cold-start splash, sends the game to the
     * background and back, and closes the ad that shows. Returns the splash's and the interstitial's close times
     * from before the hot start.
     */
    private long[] hotStart(String value) throws Exception {
        server = Loopback.startWithRule("hostStartAdType", value);
        ActivityController<UnityGameMainActivity> controller =
                Robolectric.buildActivity(UnityGameMainActivity.class).setup();
        UnityGameMainActivity game = controller.get();
        // Fetches the ad space config again, as a new process would, where an earlier test already loaded it.
        InterstitialAdController.Companion.getInstance().start(game, Collections.emptyList());
        Loopback.await("logo hidden and config read", () -> game.obvavoLogoPage.getVisibility() == View.GONE
                && AdManager.getInstance().getAdControl("hostStartAdType") != null
                && value.equals(AdManager.getInstance().getAdControl("hostStartAdType").getValue()), 20000);
        ViewGroup content = game.findViewById(android.R.id.content);
        Loopback.await("cold-start splash", () -> shownAd(content) != null, 20000);
        shownAd(content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long[] before = {ChannelAdManager.getInstance().getLastClosedTime().get(),
                InterstitialAdController.Companion.getInstance().getLastClosedTime().get()};

        controller.pause().stop().restart().resume();
        Loopback.await("hot-start ad", () -> shownAd(content) != null, 20000);
        TextView ad = shownAd(content);
        assertNotNull(ad);
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return before;
    }
}
