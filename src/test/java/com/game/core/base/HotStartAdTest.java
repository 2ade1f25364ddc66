package com.game.core.base;

import static com.game.core.base.GameScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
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

/** The hot-start ad: the game screen back from the background shows what "hostStartAdType" says. */
@RunWith(RobolectricTestRunner.class)
public class HotStartAdTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Loopback.startWithRule("hostStartAdType", "1");
    }

    @After
    public void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void backFromTheBackgroundShowsTheConfiguredInterstitial() throws Exception {
        ActivityController<UnityGameMainActivity> controller =
                Robolectric.buildActivity(UnityGameMainActivity.class).setup();
        UnityGameMainActivity game = controller.get();
        // Fetches the ad space config again, as a new process would, where an earlier test already loaded it.
        InterstitialAdController.Companion.getInstance().start(game, Collections.emptyList());
        settle("logo hidden and config read", () -> game.obvavoLogoPage.getVisibility() == View.GONE
                && AdManager.getInstance().getAdControl("hostStartAdType") != null);
        ViewGroup content = game.findViewById(android.R.id.content);
        settle("cold-start splash", () -> find(content) != null);
        find(content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long splashClosed = ChannelAdManager.getInstance().getLastClosedTime().get();
        long intersClosed = InterstitialAdController.Companion.getInstance().getLastClosedTime().get();

        controller.pause().stop().restart().resume();
        settle("hot-start ad", () -> find(content) != null);
        TextView ad = find(content);
        assertNotNull(ad);
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("interstitial closed",
                InterstitialAdController.Companion.getInstance().getLastClosedTime().get() > intersClosed);
        assertEquals("no splash", splashClosed, ChannelAdManager.getInstance().getLastClosedTime().get());
    }

    private static TextView find(View view) {
        if (view instanceof TextView && view.isShown() && "Ad".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
