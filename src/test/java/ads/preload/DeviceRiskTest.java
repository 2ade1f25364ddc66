/*
 * Runs three tests in name order (a_, b_, c_), so the no-config cases run before any config is
 * kept. Each test sets the SIM state through Robolectric's TelephonyManager shadow and the
 * DEVELOPMENT_SETTINGS_ENABLED global setting. It then opens the game activity, requests an
 * interstitial through AdSdk and returns the listener answers that arrived by the time the first
 * one came. The stub server is started once for the class. Its ad space for p_inters is built with
 * "0" and has its blockDevelopment entry's value rewritten from "1" to "0" before it is served.
 */
package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.game.ads.AdSdk;
import com.game.ads.AdSdkTest;
import com.game.core.base.UnityGameMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Loopback;
import server.StubServer;

/**
 * The device-risk check on the ad config: the config's rules "blockNoSim" and "blockDevelopment"
 * are on, so a device with no SIM or with developer mode on gets no config (and no ad), while one
 * with a SIM and without it gets it. The ad managers keep a config for the process, hence a
 * sandbox of its own and the no-config cases first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.core")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceRiskTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.startServing("ad_space_config.json",
                "{\"p_inters\":" + Loopback.adSpace("0", Loopback.channel("i1", "interstitial_ad"))
                        .replace("\"blockDevelopment\",\"value\":\"1\"", "\"blockDevelopment\",\"value\":\"0\"") + "}");
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void a_deviceWithoutSimGetsNoAdConfig() throws Exception {
        // No SIM; the developer setting is left as the sandbox starts it.
        simState(TelephonyManager.SIM_STATE_ABSENT);
        List<String> events = showInterstitial();

        assertEquals("[failed]", events.toString());
        // The server did receive a config request, so the "failed" answer follows the device check
        // and not a request that never went out.
        assertFalse(server.received(StubServer.AD_SPACE_CONFIG).isEmpty());
    }

    @Test
    public void b_deviceInDeveloperModeGetsNoAdConfig() throws Exception {
        simState(TelephonyManager.SIM_STATE_READY);
        // The SIM is ready here, so developer mode is the only risk condition left.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals("[failed]", showInterstitial().toString());
    }

    @Test
    public void c_deviceWithSimGetsTheAdConfig() throws Exception {
        simState(TelephonyManager.SIM_STATE_READY);
        // Set to 0 explicitly, with a ready SIM, so neither rule applies.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        List<String> events = showInterstitial();

        // A single "displayed" answer, with no "failed" before it.
        assertEquals("[displayed]", events.toString());
    }

    private static void simState(int state) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the SIM state that the application's TelephonyManager reports.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    private static List<String> showInterstitial() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        // Synchronized because the recorder may add answers from a thread other than the test's.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        new AdSdk().showIntersAd(activity, AdSdkTest.recorder(events));
        // Returns once the first answer is in; a later answer could still be added to the list.
        Loopback.await("the listener's answer", () -> !events.isEmpty(), 10000);
        return events;
    }
}
