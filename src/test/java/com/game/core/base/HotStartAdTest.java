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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;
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
import server.StubServer;

/** The hot-start ad: the game screen back from the background shows what "hostStartAdType" says. */
@RunWith(RobolectricTestRunner.class)
public class HotStartAdTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The stub server's data with "hostStartAdType" = 1 (interstitial) in every ad space reply.
        File data = Files.createTempDirectory("hot-start").toFile();
        for (File file : new File("stubs/server").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        File spaces = new File(data, "ad_space_config.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(spaces.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            config.getJSONObject(keys.next()).getJSONObject("data").getJSONArray("adControl")
                    .put(new JSONObject().put("code", "hostStartAdType").put("value", "1"));
        }
        Files.write(spaces.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data, new File("src/main/AndroidManifest.xml"));
        System.setProperty("app.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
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
