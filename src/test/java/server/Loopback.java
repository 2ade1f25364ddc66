package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stub server on loopback with the app's server setting pointing at it (set
 * before the Application starts, in @BeforeClass), and a wait that keeps the main looper running,
 * since the request queue delivers its answers there.
 */
public final class Loopback {
    private Loopback() {
    }

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(0, new File("stubs/server"), new File("src/main/AndroidManifest.xml"));
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    /** The stub server on a copy of its data where every ad space reply carries one more adControl rule. */
    public static StubServer startWithRule(String code, String value) throws Exception {
        File data = java.nio.file.Files.createTempDirectory("stub-data").toFile();
        for (File file : new File("stubs/server").listFiles()) {
            java.nio.file.Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        File spaces = new File(data, "ad_space_config.json");
        org.json.JSONObject config = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(spaces.toPath()),
                java.nio.charset.StandardCharsets.UTF_8));
        for (java.util.Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            config.getJSONObject(keys.next()).getJSONObject("data").getJSONArray("adControl")
                    .put(new org.json.JSONObject().put("code", code).put("value", value));
        }
        java.nio.file.Files.write(spaces.toPath(), config.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0, data, new File("src/main/AndroidManifest.xml"));
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    public static void stop(StubServer server) {
        System.clearProperty(ServerSetting.PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    public static void await(String what, BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Keeps the main looper running for ms, for checks that something does not happen. */
    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The "level" property of every event in the answered event batches so far, in order. */
    public static java.util.List<Integer> eventLevels(StubServer server) {
        java.util.List<Integer> levels = new java.util.ArrayList<>();
        for (StubServer.Received batch : server.received(StubServer.EVENTS)) {
            try {
                org.json.JSONArray data = new org.json.JSONObject(batch.json).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject properties = data.getJSONObject(i).getJSONObject("properties");
                    if (properties.has("level")) {
                        levels.add(properties.getInt("level"));
                    }
                }
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
        return levels;
    }
}
