package app.ads.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.preload.AdCloseListener;
import ads.preload.ChannelAdManager;
import ads.preload.NativeIconAdManager;
import server.StubServer;

/** Splash and native icon ads through AdLaunchController, with the stub server's ad space config. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server"), new File("src/main/AndroidManifest.xml"));
        System.setProperty("app.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }

    @Test
    public void coldStartSplashCoversTheScreenAndClosesOnTap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        long closedBefore = ChannelAdManager.getInstance().getLastClosedTime().get();

        AdLaunchController.getInstance().showSplashAdWithCount(activity, false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView splash = waitForAd(content);
        assertNotNull("no splash shown", splash);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);

        splash.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(content));
        assertTrue(ChannelAdManager.getInstance().getLastClosedTime().get() > closedBefore);
    }

    @Test
    public void iconWithoutAdSpaceConfigFailsQuietly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeIconAdManager manager = NativeIconAdManager.instance();
        // Nothing loaded yet and the ad platform refuses the config: no channel for the icon.
        manager.markFailed(new com.obvavo.ads.core.conf.AdChannelGameDTO("stub-native-icon-1", "native_icon_ad", "10", false, 1));
        server.refuse(StubServer.AD_SPACE_CONFIG, 1);
        String[] result = {null};

        manager.show(activity, new AdCloseListener() {
            @Override
            public void onClosed() {
                result[0] = "closed";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("failed", result[0]);
        assertNull(find(activity.findViewById(android.R.id.content)));
    }

    private static TextView waitForAd(ViewGroup content) throws InterruptedException {
        for (int i = 0; i < 100 && find(content) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return find(content);
    }

    private static TextView find(View view) {
        if (view instanceof TextView && view.isShown() && "Ad".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
