/*
 * Tracks 20 events, enough for one batch, and waits until the stub server has refused that batch.
 * It then tracks 20 more so another flush goes out. The checks are that the first received batch
 * is the refused one sent again with retry 1 and the same _uuid and data, that later batches carry
 * no retry, and that each of the 40 levels arrives exactly once.
 */
package statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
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
 * A batch the server refuses stays in the store; the next flush sends the same body again with
 * "retry":1, and each tracked event reaches the server once. Own sandbox, as in EventUploadTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.statistics.retry")
public class EventRetryTest extends WithStubServer {
    /**
     * Runs after WithStubServer.startServer, so server is set, and before the test tracks
     * anything, so the first events batch is the one refused.
     */
    @BeforeClass
    public static void refuseTheFirstBatch() {
        server.refuse(StubServer.EVENTS, 1);
    }

    @Test
    public void refusedBatchIsKeptAndResentWithRetry() throws Exception {
        StatisticsAgent agent = StatisticsAgent.getInstance();
        for (int i = 0; i < 20; i++) {
            agent.track(new JSONObject().put("level", i));
        }
        // Waiting for the refusal before tracking more keeps the first 20 events alone in the
        // refused batch.
        Loopback.await("the refused batch", () -> !server.refused(StubServer.EVENTS).isEmpty(), 15000);
        // These 20 fill a second batch, whose flush carries the kept batch out again first.
        for (int i = 20; i < 40; i++) {
            agent.track(new JSONObject().put("level", i));
        }
        Loopback.await("all events at the server", () -> Loopback.eventLevels(server).size() >= 40, 15000);

        JSONObject refused = new JSONObject(server.refused(StubServer.EVENTS).get(0).json);
        // The refused batch is not counted among received ones, so index 0 is its resend.
        JSONObject resent = new JSONObject(server.received(StubServer.EVENTS).get(0).json);
        assertFalse(refused.has("retry"));
        assertEquals(1, resent.getInt("retry"));
        assertEquals(refused.getString("_uuid"), resent.getString("_uuid"));
        assertEquals(refused.getJSONArray("data").toString(), resent.getJSONArray("data").toString());
        for (int i = 1; i < server.received(StubServer.EVENTS).size(); i++) {
            assertFalse(new JSONObject(server.received(StubServer.EVENTS).get(i).json).has("retry"));
        }
        // Exactly 40 with every level 0 to 39 present means no event was lost or sent twice.
        assertEquals(40, Loopback.eventLevels(server).size());
        for (int i = 0; i < 40; i++) {
            assertTrue(Loopback.eventLevels(server).contains(i));
        }
    }
}
