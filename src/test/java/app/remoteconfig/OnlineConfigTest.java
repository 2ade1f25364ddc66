package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * key and IV, cached (prefs onlineSp2 and the in-memory cache, ConfigStore.paramCache); the
 * server time is kept. Own sandbox (the store lives as long as the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.remoteconfig.fetch")
public class OnlineConfigTest extends WithStubServer {
    @Test
    public void configIsFetchedDecryptedCachedAndReadBack() throws Exception {
        Loopback.await("the config values", () -> cached("sample_int") != null, 15000);
        assertEquals("5", cached("sample_int"));
        assertEquals("online config", cached("sample_text"));
        assertNull(cached("no_such_key"));

        StubServer.Received request = server.received(StubServer.CONFIG).get(0);
        assertTrue(request.signOk);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), new JSONObject(request.json).getString("_pkg"));
        assertEquals("1", new JSONObject(app.getSharedPreferences("onlineSp2", 0).getString("onlineJson2", "{}"))
                .getString("sample_flag"));
        long serverTime = app.getSharedPreferences("APP_PARAM", 0).getLong("DBT_ServerTimeKey", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - serverTime) < 60000);
    }

    /** The cached online value of key (null while none is cached). */
    static Object cached(String key) {
        ConfigStore store = ConfigStore.instance;
        return store == null || store.paramCache == null ? null : store.paramCache.get(key);
    }
}
