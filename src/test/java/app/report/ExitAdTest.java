package app.report;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.preload.InterstitialAdController;
import ads.preload.NativeIconAdManager;
import app.ads.flow.AdLaunchController;
import com.obvavo.ads.manager.AdManager;
import server.Loopback;
import server.StubServer;

/** The exit (TaskDispatcher.handleExit, the Back key's and the game's exit): the configured exit ads and the confirm. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {
    private StubServer server;

    @After
    public void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void exitShowsTheConfiguredIconAdAndTheConfirm() throws Exception {
        long shown = NativeIconAdManager.instance().getLastShowTime().get();
        exitWithRule("isOpenExitShowNativeIconAd", "1");
        Loopback.await("the exit icon ad", () -> NativeIconAdManager.instance().getLastShowTime().get() > shown, 10000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
    }

    @Test
    public void extraExitAdsOfTypeOneShowAnInterstitialEach() throws Exception {
        long shown = InterstitialAdController.Companion.getInstance().getLastShowTime().get();
        exitWithRule("gameExitExtraShowAd", "1+1");
        Loopback.await("the extra interstitial",
                () -> InterstitialAdController.Companion.getInstance().getLastShowTime().get() > shown, 10000);
    }

    /** Enters the game with the ad space config carrying the rule code=value, then exits. */
    private Activity exitWithRule(String code, String value) throws Exception {
        server = Loopback.startWithRule(code, value);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        // Fetches the ad space config again, as a new process would, where an earlier test already loaded it.
        InterstitialAdController.Companion.getInstance().start(activity, java.util.Collections.emptyList());
        Loopback.await("the rule " + code, () -> AdManager.getInstance().getAdControl(code) != null
                && value.equals(AdManager.getInstance().getAdControl(code).getValue()), 10000);
        TaskDispatcher.instance.handleExit(activity, confirmed -> { });
        return activity;
    }
}
