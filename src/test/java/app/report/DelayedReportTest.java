package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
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
 * The delayed key-action report: when the app starts, the server's game-control config gives the
 * seconds (deferUp) after which "vivo_report" (adAction delayReport) is logged once. Its one-shot
 * gate lives in a process-wide store, hence a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.event")
public class DelayedReportTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.startServing("game_control.json", "{\"code\":0,\"msg\":\"\",\"data\":{\"adShowNum\":100,"
                + "\"chaNum\":100,\"activeChaNum\":100,\"downNum\":100,\"deferUp\":3}}");
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void delayedReportIsLoggedOnceAfterTheServersSeconds() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Tracker.getInstance().addListener(name -> {
            events.add(name);
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 10_000;
        while (server.received(StubServer.GAME_CONTROL).isEmpty()) {
            assertTrue("no game-control request", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        Thread.sleep(500);

        // The answer counts the first second; two more are still to come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, Collections.frequency(events, "vivo_report"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(events, "vivo_report"));
        assertEquals(1, Collections.frequency(events, "event_12"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, Collections.frequency(events, "vivo_report"));
    }
}
