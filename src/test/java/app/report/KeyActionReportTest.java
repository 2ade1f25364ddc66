package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.tracker.Tracker;
import kotlin.Unit;
import server.Loopback;
import server.StubServer;

/**
 * The vivo key-action report (AdReportManager, registered when the app starts): the tracked ad
 * events are counted, and "vivo_report" is logged once when a count reaches the threshold of the
 * server's game-control config. The counters and gates live in a process-wide store, hence a
 * sandbox of its own and a reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.report")
public class KeyActionReportTest {
    private static StubServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.startServing("game_control.json", "{\"code\":0,\"msg\":\"\",\"data\":{\"adShowNum\":100,"
                + "\"chaNum\":100,\"activeChaNum\":2,\"downNum\":100,\"deferUp\":-1}}");
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    /** Game-control requests answered or refused before this test: the start-up one comes on top. */
    private static int handled;
    /** Refusals asked of the server in the running test. */
    private static int refused;

    @Before
    public void reset() throws InterruptedException {
        waitForRequestsAfter(handled);
        MMKV store = MMKV.mmkvWithID("obvavoConf");
        for (String gate : new String[]{"event_11", "event_12", "event_14"}) {
            store.encode(gate, false);
        }
        for (String counter : new String[]{"k_p_a_c", "k_p_i_a_c", "k_c_i_a_c", "k_p_n_i_a_c"}) {
            store.encode(counter, 0);
        }
        Tracker.getInstance().addListener(name -> {
            events.add(name);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void interstitialShowsFireVivoReportOnceAtTheServerThreshold() throws Exception {
        track("s_Interstitial");
        assertEquals(0, Collections.frequency(events, "vivo_report"));

        track("s_Interstitial");
        assertEquals(1, Collections.frequency(events, "vivo_report"));
        assertEquals(1, Collections.frequency(events, "event_11"));

        track("s_Interstitial");
        assertEquals(1, Collections.frequency(events, "vivo_report"));
        assertEquals(3, MMKV.mmkvWithID("obvavoConf").decodeInt("k_p_i_a_c", 0));
    }

    /** Without an answer an interstitial show has no threshold, while a click falls back to 2. */
    @Test
    public void withoutGameControlOnlyTheClickFallbackReports() throws Exception {
        refused = 100;
        server.refuse(StubServer.GAME_CONTROL, refused);
        try {
            track("s_Interstitial");
            track("s_Interstitial");
            track("s_Interstitial");
            track("c_Interstitial");
            assertEquals(0, Collections.frequency(events, "vivo_report"));

            track("c_Interstitial");
            assertEquals(1, Collections.frequency(events, "vivo_report"));
            assertEquals(1, Collections.frequency(events, "event_12"));
            assertEquals(0, Collections.frequency(events, "event_11"));
        } finally {
            refused = 0;
            server.refuse(StubServer.GAME_CONTROL, 0);
        }
    }

    @After
    public void count() {
        handled = requests();
    }

    /** Tracks [name] as the ad listeners do and lets the threshold requests it starts finish. */
    private static void track(String name) throws InterruptedException {
        int before = requests();
        Tracker.getInstance().logEvent(name);
        waitForRequestsAfter(before);
    }

    private static void waitForRequestsAfter(int before) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (requests() <= before) {
            assertTrue("no game-control request", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static int requests() {
        return server.received(StubServer.GAME_CONTROL).size() + refused - server.refusalsLeft(StubServer.GAME_CONTROL);
    }
}
