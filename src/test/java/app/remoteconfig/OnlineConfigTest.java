package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
 * The online config as the app polls it from the start: fetched, decrypted with the manifest's
 * key and IV, cached (prefs onlineSp2 and the in-memory cache) and read back through
 * ConfigStore.getInt; the server time is kept. Own sandbox (the store lives as long as the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.remoteconfig.fetch")
public class OnlineConfigTest extends WithStubServer {
    @Test
    public void configIsFetchedDecryptedCachedAndReadBack() throws Exception {
        Loopback.await("the config values", () -> ConfigStore.getInt("k_p_a_c") != 0, 15000);
        assertEquals(5, ConfigStore.getInt("k_p_a_c"));
        assertEquals(3, ConfigStore.getInt("k_p_i_a_c"));
        assertEquals(0, ConfigStore.getInt("no_such_key"));

        StubServer.Received request = server.received(StubServer.CONFIG).get(0);
        assertTrue(request.signOk);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), new JSONObject(request.json).getString("_pkg"));
        assertEquals("2", new JSONObject(app.getSharedPreferences("onlineSp2", 0).getString("onlineJson2", "{}"))
                .getString("k_c_i_a_c"));
        long serverTime = app.getSharedPreferences("APP_PARAM", 0).getLong("DBT_ServerTimeKey", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - serverTime) < 60000);
    }
}
