/*
 * Drives the banner switch directly: BannerShowTask with 0 shows a banner and with 1 hides it,
 * each time on a plain Activity that first entered the game through AdLaunchController. The tests
 * read the results from the container view with id view_banner_ad_container and from the lazy
 * BannerAdManager singleton. Its loadedAds map is keyed by activity and holds the loaded banner.
 * The singleton is shared by every test in the class, so tests that show a banner hide it again
 * and check that loadedAds is empty. The server serves a copy of the data folder that one test
 * rewrites and then restores.
 */
package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Loopback.shownAd;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.VivoBannerAd;
import app.ads.flow.AdLaunchController;
import app.ads.flow.AdType;
import app.ads.flow.BannerShowTask;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import express.ExpressAd;
import server.Loopback;
import server.StubServer;

/** The game's banner switch (BannerShowTask, as LynxSdkChannel posts it) with the stub server's ad space config. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * A copy of the stub data, so the backup-channel test can overwrite its ad_space_config.json
     * without touching the source files.
     */
    private static File data;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        data = Loopback.dataCopy();
        server = Loopback.start(data);
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdLaunchController.getInstance().onEnterGame(activity);
        new BannerShowTask(activity, 0).run();
        Loopback.await("the banner", () -> bannerShown(activity), 10000);
        FrameLayout container = activity.findViewById(R.id.view_banner_ad_container);
        // Checks that the show step placed the container at the bottom of the screen.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // Exactly one banner is loaded; the next line reads it back under this activity's key.
        assertEquals(1, BannerAdManager.Companion.getLazyInstance().getValue().loadedAds.size());
        // The ad service reported the banner shown; its ad stays alive while it is on screen.
        VivoBannerAd banner = (VivoBannerAd) BannerAdManager.Companion.getLazyInstance().getValue().loadedAds.get(activity).ad;
        // adStateHolder.value holds the loaded express ad; it can be null, hence the null check
        // before the cast.
        Object expressAd = banner.adStateHolder.value;
        assertTrue(expressAd != null && ((ExpressAd) expressAd).isAvailable());

        // Kind 1 hides the banner.
        new BannerShowTask(activity, 1).run();
        // Runs the hide work posted to the main looper, so the checks below see its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        // Hiding removes the ad view from the container and the activity's entry from loadedAds.
        assertEquals(0, container.getChildCount());
        assertTrue(BannerAdManager.Companion.getLazyInstance().getValue().loadedAds.isEmpty());
    }

    @Test
    public void backupChannelsServeWhenTheMainListHasNone() throws Exception {
        Path spaces = new File(data, "ad_space_config.json").toPath();
        // Keeps the original bytes, so the finally block can restore them for the other tests,
        // which read the same file.
        byte[] config = Files.readAllBytes(spaces);
        // Builds an ad space whose main channel list is "[]", with a single backup channel that
        // has a recognisable id.
        Files.write(spaces, ("{\"p_banner\":" + Loopback.adSpace("1", "[]", Loopback.channel("stub-banner-backup", "banner_ad"))
                + "}").getBytes(StandardCharsets.UTF_8));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdLaunchController.getInstance().onEnterGame(activity);
            BannerAdManager manager = BannerAdManager.Companion.getLazyInstance().getValue();
            // No channels given: the manager fetches the config (an empty main list, one backup channel).
            manager.start(activity, Collections.emptyList());
            // Waits until the fetched config has filled the secondary queue; the show step before
            // that point would find no channel to use.
            Loopback.await("the config", () -> manager.getSecondaryQueue() != null
                    && !manager.getSecondaryQueue().getItems().isEmpty(), 10000);

            new BannerShowTask(activity, 0).run();
            Loopback.await("the banner", () -> bannerShown(activity), 10000);
            // The loaded ad carries the backup channel's id, which proves the secondary queue
            // served it.
            assertEquals("stub-banner-backup", manager.loadedAds.get(activity).getPlacementId());
            new BannerShowTask(activity, 1).run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores the config even when an assertion fails.
            Files.write(spaces, config);
        }
    }

    @Test
    public void nativeBannerShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        BannerAdManager manager = BannerAdManager.Companion.getLazyInstance().getValue();
        // Passes one native banner channel directly, so no config fetch decides the channel.
        manager.start(activity, Collections.singletonList(
                new AdChannelGameDTO("stub-native-banner-1", "native_banner_ad", "10", false, 1)));

        new BannerShowTask(activity, 0).run();
        Loopback.await("the native banner", () -> bannerShown(activity), 10000);
        // The type of the loaded ad shows that the native path was taken, not the express banner.
        assertEquals(AdType.NATIVE_BANNER_AD, manager.loadedAds.get(activity).ad.getAdType());

        new BannerShowTask(activity, 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.view_banner_ad_container).getVisibility());
        assertTrue(manager.loadedAds.isEmpty());
    }

    @Test
    public void channelTheAdServiceRefusesIsDroppedQuietly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        BannerAdManager manager = BannerAdManager.Companion.getLazyInstance().getValue();
        // A channel without a placement id: the ad service answers its load with an error.
        manager.start(activity, Collections.singletonList(new AdChannelGameDTO("", "banner_ad", "", false, 1)));

        new BannerShowTask(activity, 0).run();
        // An error from the ad service for this channel must remove it from the primary queue; the
        // wait ends once the queue is empty.
        Loopback.await("the refused channel dropped", () -> manager.getPrimaryQueue().getItems().isEmpty(), 10000);
        FrameLayout container = activity.findViewById(R.id.view_banner_ad_container);
        // The container may never have been created when no banner loaded, hence the null check
        // before shownAd.
        assertFalse(container != null && shownAd(container) != null);
        assertFalse(manager.loadedAds.containsKey(activity));
    }

    /** The activity's banner container is shown and holds the stand-in ad. */
    private static boolean bannerShown(Activity activity) {
        FrameLayout container = activity.findViewById(R.id.view_banner_ad_container);
        // Visibility alone is not enough: the container must also hold the shown ad view.
        return container != null && container.getVisibility() == View.VISIBLE && shownAd(container) != null;
    }
}
