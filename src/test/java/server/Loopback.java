package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stub server on loopback with the app's server setting pointing at it (set
 * before the Application starts, in @BeforeClass), a wait that keeps the main looper running,
 * since the request queue delivers its answers there, and the stand-in ad on the screen.
 */
public final class Loopback {
    private Loopback() {
    }

    private static final String RUN_SETTING = System.getProperty(ServerSetting.PROPERTY);

    public static StubServer start() throws IOException {
        return start(new File("stubs/server"));
    }

    /** The stub server on the data directory data (its files are read at each request). */
    public static StubServer start(File data) throws IOException {
        StubServer server = StubServer.start(0, data, new File("src/main/AndroidManifest.xml"));
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    /** The stub server on a new data directory that holds only file, with json in it. */
    public static StubServer startServing(String file, String json) throws IOException {
        File data = java.nio.file.Files.createTempDirectory("stub-data").toFile();
        java.nio.file.Files.write(new File(data, file).toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return start(data);
    }

    /**
     * One ad space's reply in ad_space_config.json: the channels (a JSON array, see channel) and the six
     * device rules, "blockNoSim" at noSim and the others off (value 1), as a host is no phone.
     */
    public static String adSpace(String noSim, String channels) {
        return adSpace(noSim, channels, "null");
    }

    /** adSpace with the backup channels (a JSON array, or null) as well. */
    public static String adSpace(String noSim, String channels, String backupChannels) {
        StringBuilder rules = new StringBuilder("{\"code\":\"blockNoSim\",\"value\":\"" + noSim + "\"}");
        for (String rule : new String[]{"blockEmulator", "blockVPN", "blockADB", "blockDevelopment", "blockRoot"}) {
            rules.append(",{\"code\":\"").append(rule).append("\",\"value\":\"1\"}");
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"adControl\":[" + rules + "],\"adChannelGameDTOS\":" + channels
                + ",\"backupAdChannelGameDTOS\":" + backupChannels + "}}";
    }

    /** A channel list for adSpace with the one channel id of adType. */
    public static String channel(String id, String adType) {
        return "[{\"id\":\"" + id + "\",\"adType\":\"" + adType + "\",\"adStyle\":\"\",\"isMisJudge\":false,\"weight\":1}]";
    }

    /** A copy of the stub server's data in a new directory, for a test to change. */
    public static File dataCopy() throws IOException {
        File data = java.nio.file.Files.createTempDirectory("stub-data").toFile();
        for (File file : new File("stubs/server").listFiles()) {
            java.nio.file.Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        return data;
    }

    /** The stub server on a copy of its data where file holds json. */
    public static StubServer startWith(String file, String json) throws IOException {
        File data = dataCopy();
        java.nio.file.Files.write(new File(data, file).toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return start(data);
    }

    /** The stub server on a copy of its data where every ad space reply carries one more adControl rule. */
    public static StubServer startWithRule(String code, String value) throws Exception {
        File data = dataCopy();
        File spaces = new File(data, "ad_space_config.json");
        org.json.JSONObject config = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(spaces.toPath()),
                java.nio.charset.StandardCharsets.UTF_8));
        for (java.util.Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            config.getJSONObject(keys.next()).getJSONObject("data").getJSONArray("adControl")
                    .put(new org.json.JSONObject().put("code", code).put("value", value));
        }
        java.nio.file.Files.write(spaces.toPath(), config.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return start(data);
    }

    public static void stop(StubServer server) {
        // Back to the setting the test run started with (surefire's closed loopback port), so no later test reaches
        // the code's own hosts.
        if (RUN_SETTING == null) {
            System.clearProperty(ServerSetting.PROPERTY);
        } else {
            System.setProperty(ServerSetting.PROPERTY, RUN_SETTING);
        }
        if (server != null) {
            server.stop();
        }
    }

    public static void await(String what, BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    /** Keeps the main looper running for ms, for checks that something does not happen. */
    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** 20 ms of real time, and as much on the main looper's clock, so its delayed messages come due as they would. */
    private static void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The shown stand-in ad (the ad SDK stand-in's text view "Ad") in view, or null. */
    public static TextView shownAd(View view) {
        if (view instanceof TextView && view.isShown() && "Ad".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
