package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Loopback.shownAd;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.flow.AdLaunchController;
import app.ads.flow.AdType;
import app.ads.flow.BannerShowTask;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import server.WithStubServer;

/** The game's banner switch (BannerShowTask, as LynxSdkChannel posts it) with the stub server's ad space config. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest extends WithStubServer {
    @Test
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdLaunchController.getInstance().onEnterGame(activity);
        new BannerShowTask(activity, 0).run();
        FrameLayout container = waitFor(activity, () -> {
            FrameLayout c = activity.findViewById(R.id.view_banner_ad_container);
            return c != null && c.getVisibility() == View.VISIBLE && shownAd(c) != null;
        });
        assertEquals(1, BannerAdManager.Companion.getBannerLock().getValue().loadedAds.size());

        new BannerShowTask(activity, 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertTrue(BannerAdManager.Companion.getBannerLock().getValue().loadedAds.isEmpty());
    }

    @Test
    public void nativeBannerShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        BannerAdManager manager = BannerAdManager.Companion.getBannerLock().getValue();
        manager.start(activity, Collections.singletonList(
                new AdChannelGameDTO("stub-native-banner-1", "native_banner_ad", "10", false, 1)));

        new BannerShowTask(activity, 0).run();
        FrameLayout container = waitFor(activity, () -> {
            FrameLayout c = activity.findViewById(R.id.view_banner_ad_container);
            return c != null && c.getVisibility() == View.VISIBLE && shownAd(c) != null;
        });
        assertEquals(AdType.NATIVE_BANNER_AD, manager.loadedAds.get(activity).ad.getAdType());

        new BannerShowTask(activity, 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(manager.loadedAds.isEmpty());
    }

    @Test
    public void channelTheAdServiceRefusesIsDroppedQuietly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        BannerAdManager manager = BannerAdManager.Companion.getBannerLock().getValue();
        // A channel without a placement id: the ad service answers its load with an error.
        manager.start(activity, Collections.singletonList(new AdChannelGameDTO("", "banner_ad", "", false, 1)));

        new BannerShowTask(activity, 0).run();
        for (int i = 0; i < 40 && !manager.getPrimaryQueue().getItems().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(manager.getPrimaryQueue().getItems().isEmpty());
        FrameLayout container = activity.findViewById(R.id.view_banner_ad_container);
        assertFalse(container != null && shownAd(container) != null);
        assertFalse(manager.loadedAds.containsKey(activity));
    }

    static <T> T waitFor(Activity activity, BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("not shown", shown.getAsBoolean());
        @SuppressWarnings("unchecked")
        T container = (T) activity.findViewById(R.id.view_banner_ad_container);
        return container;
    }
}
