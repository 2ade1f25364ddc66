package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.ads.AdSdk;
import com.game.core.base.UnityGameMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.tracker.Tracker;
import kotlin.Unit;
import server.StubServer;

/**
 * Show and click upload: an interstitial the game shows and the player taps is uploaded to the ad
 * platform once as shown (action 1) and once as clicked (action 2), and its ad events reach the
 * event log. The ad managers live as long as the process, hence a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.ads.interfaces")
public class AdUploadTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("ad-upload").toFile();
        String rules = "[{\"code\":\"blockNoSim\",\"value\":\"1\"},{\"code\":\"blockEmulator\",\"value\":\"1\"},"
                + "{\"code\":\"blockVPN\",\"value\":\"1\"},{\"code\":\"blockADB\",\"value\":\"1\"},"
                + "{\"code\":\"blockDevelopment\",\"value\":\"1\"},{\"code\":\"blockRoot\",\"value\":\"1\"}]";
        String json = "{\"p_inters\":{\"code\":0,\"msg\":\"\",\"data\":{\"adControl\":" + rules + ",\"adChannelGameDTOS\":"
                + "[{\"id\":\"i1\",\"adType\":\"interstitial_ad\",\"adStyle\":\"\",\"isMisJudge\":false,\"weight\":1}]}}}";
        Files.write(new File(data, "ad_space_config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data, new File("src/main/AndroidManifest.xml"));
        System.setProperty("app.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }

    @Test
    public void shownAndClickedInterstitialIsUploadedOnceEach() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Tracker.getInstance().addListener(name -> {
            events.add(name);
            return Unit.INSTANCE;
        });
        Activity activity = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        AdSdk.getInstance().init(activity);
        AdSdk.showIntersAd();

        waitFor(() -> adOnScreen(activity.getWindow().getDecorView()) != null);
        adOnScreen(activity.getWindow().getDecorView()).performClick();
        waitFor(() -> server.received(StubServer.AD_UPLOAD).size() >= 2);
        Thread.sleep(300);

        List<String> uploads = new ArrayList<>();
        for (StubServer.Received upload : server.received(StubServer.AD_UPLOAD)) {
            JsonObject body = JsonParser.parseString(upload.json).getAsJsonObject();
            uploads.add(body.get("action").getAsInt() + ":" + body.get("adId").getAsString() + ":" + body.get("appId").getAsInt());
        }
        Collections.sort(uploads);
        assertEquals("[1:i1:10001, 2:i1:10001]", uploads.toString());
        assertEquals(1, Collections.frequency(events, "ad_show"));
        assertEquals(1, Collections.frequency(events, "ad_click"));
    }

    /** The stand-in's "Ad" view on the screen, or null. */
    private static View adOnScreen(View view) {
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = adOnScreen(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper while the requests go over loopback, until done or 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
