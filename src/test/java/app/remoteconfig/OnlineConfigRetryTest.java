/*
 * Refuses the first config poll and checks that the cached values stay unset until a later poll
 * fills them. It runs in its own instrumented sandbox so the process-wide ConfigStore starts
 * empty.
 */
package app.remoteconfig;

import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.InstalledApp;
import server.Loopback;
import server.StubServer;
import server.WithStubServer;

/**
 * A failed config poll leaves the values unset and the poller asks again 5 s later. Own sandbox,
 * as in OnlineConfigTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.remoteconfig.retry")
public class OnlineConfigRetryTest extends WithStubServer {
    @BeforeClass
    public static void refuseTheFirstPoll() {
        // Set in @BeforeClass so the refusal is in place before the app's first poll.
        server.refuse(StubServer.CONFIG, 1);
    }

    @Test
    public void failedPollIsRepeated() throws Exception {
        // The refusal count reaching 0 shows the refused poll has happened.
        Loopback.await("the refused poll", () -> server.refusalsLeft(StubServer.CONFIG) == 0, 10000);
        assertNull(OnlineConfigTest.cached("sample_int"));
        // The 15 s limit covers the 5 s retry delay plus the fetch.
        Loopback.await("the next poll's values", () -> "5".equals(OnlineConfigTest.cached("sample_int")), 15000);
    }
}
