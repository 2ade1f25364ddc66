package com.game.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.InstalledApp;
import server.Loopback;
import server.StubServer;
import server.WithStubServer;

/**
 * The app start: the manifest's Application alone (no screen, no call) sets up the
 * user-info report, the online-config poller and the user center, whose first requests reach the
 * server (the events the stat SDK it sets up carries: statistics.EventUploadTest). The Application
 * is the manifest's as installed (server.InstalledApp: its normal permissions granted). Own
 * sandbox: the start's statics live as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.app.start")
public class UnityGameMainAppTest extends WithStubServer {
    @Test
    public void startSetsUpStatisticsConfigAndUserCenter() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Loopback.await("the start's requests", () -> !server.received(StubServer.USER_INFO).isEmpty()
                && !server.received(StubServer.CONFIG).isEmpty()
                && !server.received(StubServer.GAME_CONTROL).isEmpty(), 15000);
        assertTrue(server.received(StubServer.USER_INFO).get(0).signOk);
        assertTrue(server.received(StubServer.CONFIG).get(0).signOk);
        assertEquals(pkg, new JSONObject(server.received(StubServer.GAME_CONTROL).get(0).json).getString("packageName"));
    }
}
