/*
 * Starts a stub server whose interstitial ad space lists one native-kind channel, "ni1", then
 * opens the game activity and asks AdSdk for an interstitial with a listener that records its
 * answers. It checks the answers twice: once the ad is up, and again after the shown ad view is
 * clicked. The server lives for the whole class.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.game.ads.AdSdk;
import com.game.ads.AdSdkTest;
import com.game.core.base.UnityGameMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Loopback;
import server.StubServer;

/**
 * The game's interstitial call (AdSdk.showIntersAd) served by a channel of the native kind
 * (NativeInterstitialAd). Own sandbox, as in AdSdkTest, so its interstitial queue holds that
 * channel alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ads.nativeinters")
public class NativeInterstitialTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.startWith("ad_space_config.json",
                "{\"p_inters\":" + Loopback.adSpace("1", Loopback.channel("ni1", "native_inters_ad")) + "}");
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void nativeInterstitialIsShownThenClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        new AdSdk().showIntersAd(activity, AdSdkTest.recorder(events));

        // Compares the whole list, not just its contents, so a second "displayed" or an early
        // "closed" would fail the test.
        Loopback.await("the listener's answer", () -> !events.isEmpty(), 10000);
        assertEquals("[displayed]", events.toString());
        // A click on the shown ad view is what the test expects to close the interstitial.
        Loopback.shownAd(activity.getWindow().getDecorView()).performClick();
        Loopback.await("the close", () -> events.size() > 1, 10000);
        assertEquals("[displayed, closed]", events.toString());
        // After the close, no ad view may remain in the activity's window.
        assertNull(Loopback.shownAd(activity.getWindow().getDecorView()));
    }
}
