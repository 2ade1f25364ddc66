package statistics;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.InstalledApp;
import server.Loopback;
import server.WithStubServer;

/**
 * A crash lets the statistics threads finish what is queued (here a full batch, so it reaches the
 * server) before the crash goes on to the handler that was there before the app's. Own sandbox,
 * as in EventUploadTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.statistics.crash")
public class CrashFlushTest extends WithStubServer {
    private static Thread.UncaughtExceptionHandler previous;
    private static volatile Throwable handedOn;
    private static volatile java.util.List<Integer> levelsAtHandOn;

    @BeforeClass
    public static void handOnAfterTheApp() {
        // The handler before the app's: it sees the crash after the app's handler is done.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            levelsAtHandOn = Loopback.eventLevels(server);
            handedOn = e;
        });
    }

    @AfterClass
    public static void restoreTheHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void crashFlushesPendingEventsBeforeHandingOn() throws Exception {
        StatisticsAgent agent = StatisticsAgent.getInstance();
        for (int i = 0; i < 20; i++) {
            agent.track(new JSONObject().put("level", i));
        }
        new Thread(() -> {
            throw new IllegalStateException("crash");
        }).start();

        Loopback.await("the crash handed on", () -> handedOn != null, 15000);
        assertEquals("crash", handedOn.getMessage());
        assertEquals(20, levelsAtHandOn.size());
    }
}
