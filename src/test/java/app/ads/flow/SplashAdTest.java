/*
 * Drives a cold-start splash and a native icon ad on a Robolectric activity against the stub
 * server set up by WithStubServer. Each test checks the view shownAd finds in the content root and
 * the upload entries the server records under the channel id. Each wait polls through
 * Loopback.await for up to 10 s.
 */
package app.ads.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Loopback.shownAd;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.preload.AdUploadTest;
import ads.preload.ChannelAdManager;
import ads.preload.NativeAdTest;
import ads.preload.NativeIconAdManager;
import server.Loopback;
import server.StubServer;
import server.WithStubServer;

/**
 * Splash and native icon ads through AdLaunchController, with the stub server's ad space config; a
 * splash's show and click are uploaded to the ad platform.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends WithStubServer {
    @Test
    public void coldStartSplashCoversTheScreenAndClosesOnTap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        // The baseline is read before the splash shows, so the later greater-than check proves the
        // tap updated the close time.
        long closedBefore = ChannelAdManager.getInstance().getLastClosedTime().get();

        AdLaunchController.getInstance().showSplashAdWithCount(activity, false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // shownAd returns null until the ad view is attached.
        Loopback.await("the splash", () -> shownAd(content) != null, 10000);
        TextView splash = shownAd(content);
        // A width and height of MATCH_PARENT is what covering the screen means here.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        // Waiting for the show upload before the tap keeps the show entry ahead of the click
        // entry.
        Loopback.await("the splash's show upload", () -> !AdUploadTest.uploads(server, "stub-splash-1").isEmpty(), 10000);

        splash.performClick();
        // Runs the main looper so the close posted by the click completes before the view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownAd(content));
        assertTrue(ChannelAdManager.getInstance().getLastClosedTime().get() > closedBefore);
        Loopback.await("its click upload", () -> AdUploadTest.uploads(server, "stub-splash-1").size() > 1, 10000);
        // Two entries: the first from the show, the second from the click.
        assertEquals("[1:10001, 2:10001]", AdUploadTest.uploads(server, "stub-splash-1").toString());
    }

    @Test
    public void iconWithoutAdSpaceConfigFailsQuietly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeIconAdManager manager = NativeIconAdManager.instance();
        // Nothing loaded yet and the ad platform refuses the config: no channel for the icon.
        manager.markFailed(new com.obvavo.ads.core.conf.AdChannelGameDTO("stub-native-icon-1", "native_icon_ad", "10", false, 1));
        // Together with markFailed, this single refusal leaves the manager no channel to load the
        // icon from.
        server.refuse(StubServer.AD_SPACE_CONFIG, 1);
        // A one-element array lets the callback lambda write the outcome.
        String[] result = {null};

        manager.show(activity, NativeAdTest.outcomeInto(result));
        Loopback.await("the icon's outcome", () -> result[0] != null, 10000);
        assertEquals("failed", result[0]);
        // No ad view is attached either, so the failure only reaches the callback.
        assertNull(shownAd(activity.findViewById(android.R.id.content)));
    }
}
