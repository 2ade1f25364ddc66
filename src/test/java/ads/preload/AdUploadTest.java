package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.game.ads.AdSdk;
import com.game.core.base.UnityGameMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.tracker.Tracker;
import kotlin.Unit;
import server.Loopback;
import server.StubServer;

/**
 * Show and click upload: an interstitial or a reward video the game shows and the player taps is
 * uploaded to the ad platform once as shown (action 1) and once as clicked (action 2), and its ad
 * events reach the event log. The ad managers live as long as the process, hence a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.ads.interfaces")
public class AdUploadTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.startServing("ad_space_config.json",
                "{\"p_inters\":" + Loopback.adSpace("1", Loopback.channel("i1", "interstitial_ad"))
                        + ",\"p_reward\":" + Loopback.adSpace("1", Loopback.channel("r1", "reward_video_ad")) + "}");
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void shownAndClickedInterstitialIsUploadedOnceEach() throws Exception {
        List<String> events = trackedEvents();
        Activity activity = gameScreen();
        AdSdk.showIntersAd();

        Loopback.await("the interstitial", () -> Loopback.shownAd(activity.getWindow().getDecorView()) != null, 10000);
        Loopback.shownAd(activity.getWindow().getDecorView()).performClick();
        Loopback.await("the uploads", () -> uploads(server, "i1").size() >= 2, 10000);
        Loopback.idleFor(300);

        List<String> uploads = uploads(server, "i1");
        Collections.sort(uploads);
        assertEquals("[1:10001, 2:10001]", uploads.toString());
        assertEquals(1, Collections.frequency(events, "ad_show"));
        assertEquals(1, Collections.frequency(events, "ad_click"));
    }

    @Test
    public void shownRewardVideoIsUploadedAndCountedThenItsClick() throws Exception {
        List<String> events = trackedEvents();
        Activity activity = gameScreen();
        AdSdk.showVideoAd();

        Loopback.await("the reward video's show upload", () -> !uploads(server, "r1").isEmpty(), 10000);
        Loopback.shownAd(activity.getWindow().getDecorView()).performClick();
        Loopback.await("its click upload", () -> uploads(server, "r1").size() >= 2, 10000);
        Loopback.idleFor(300);
        assertEquals("[1:10001, 2:10001]", uploads(server, "r1").toString());
        assertTrue(events.contains("s_Video"));
    }

    /** The game screen, with the game's ad calls set up on it. */
    private static Activity gameScreen() {
        Activity activity = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        AdSdk.getInstance().init(activity);
        return activity;
    }

    /** The names of the events the app logs from now on. */
    private static List<String> trackedEvents() {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Tracker.getInstance().addListener(name -> {
            events.add(name);
            return Unit.INSTANCE;
        });
        return events;
    }

    /** "action:appId" (action 1 shown, 2 clicked) of each upload of adId that the ad platform received, in order. */
    public static List<String> uploads(StubServer server, String adId) {
        List<String> uploads = new ArrayList<>();
        for (StubServer.Received upload : server.received(StubServer.AD_UPLOAD)) {
            JsonObject body = JsonParser.parseString(upload.json).getAsJsonObject();
            if (adId.equals(body.get("adId").getAsString())) {
                uploads.add(body.get("action").getAsInt() + ":" + body.get("appId").getAsInt());
            }
        }
        return uploads;
    }
}
