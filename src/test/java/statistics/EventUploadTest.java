package statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.unity3d.player.SDKID;

import server.InstalledApp;
import server.Loopback;
import server.StubServer;
import server.WithStubServer;

/**
 * Event statistics as the app sets them up at start: tracked events go into the SQLite store, leave
 * in signed batches once the bulk size (20) is reached and are then removed from the store. The
 * stat SDK lives as long as the process, so the class gets a sandbox of its own (the instrumented
 * package only makes the key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.statistics.upload")
public class EventUploadTest extends WithStubServer {
    private static boolean storedLevel(NDAnalytics analytics) {
        EventDatabaseManager db = EventDataHandler.getDatabase(analytics.dataHandler);
        synchronized (db) {
            String[] rows = db.readEvents(1000, analytics.sdkConfig.appId);
            return rows != null && rows[1].contains("\"level\"");
        }
    }

    @Test
    public void trackedEventsAreStoredThenUploadedInBatches() throws Exception {
        StatisticsAgent agent = StatisticsAgent.getInstance();
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            agent.track(new JSONObject().put("level", i));
            expected.add(i);
        }
        Loopback.await("the events at the server", () -> Loopback.eventLevels(server).size() >= 20, 15000);
        assertEquals(expected, Loopback.eventLevels(server));

        for (StubServer.Received batch : server.received(StubServer.EVENTS)) {
            assertTrue(batch.signOk);
            assertEquals("3.7", batch.fields.get("apiVer"));
            JSONObject body = new JSONObject(batch.json);
            assertFalse(body.has("retry"));
            assertEquals("com.game.core", body.getString("_pkg"));
            // The stat SDK's start properties (GameApplication's extras) go with every batch.
            assertEquals(SDKID.DBTId, body.getString("_dbt_id"));
            assertEquals("CHANNEL", body.getString("_ori_chnl"));
            JSONArray data = body.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                assertEquals("testEvent", data.getJSONObject(i).getString("_event_name"));
            }
        }
        Loopback.await("the sent events removed from the store", () -> !storedLevel(agent.analytics), 10000);
    }
}
