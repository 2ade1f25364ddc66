package app.remoteconfig;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.InstalledApp;
import server.Loopback;
import server.StubServer;

/**
 * A failed config poll leaves the values unset and the poller asks again 5 s later. Own sandbox,
 * as in OnlineConfigTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.remoteconfig.retry")
public class OnlineConfigRetryTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.start();
        server.refuse(StubServer.CONFIG, 1);
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void failedPollIsRepeated() throws Exception {
        Loopback.await("the refused poll", () -> server.refusalsLeft(StubServer.CONFIG) == 0, 10000);
        assertEquals(0, ConfigStore.getInt("k_p_a_c"));
        Loopback.await("the next poll's values", () -> ConfigStore.getInt("k_p_a_c") == 5, 15000);
    }
}
