package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.flow.BannerShowTask;
import server.StubServer;

/** The game's banner switch (BannerShowTask, as LynxSdkChannel posts it) with the stub server's ad space config. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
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
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        org.robolectric.shadows.ShadowLog.stream = System.out;
        new Thread(() -> { try { java.lang.reflect.Method m = null; for (java.lang.reflect.Method x : AdConfigRequestJob.class.getMethods()) if (x.getName().startsWith("run")) m = x; final java.lang.reflect.Method mm = m; System.out.println("DBG fetch=" + kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (sc, c) -> { try { return mm.invoke(new AdConfigRequestJob("p_banner", AdEventReporter.Companion.getLock().getValue()), c); } catch (Exception e) { throw new RuntimeException(e); } })); } catch (Throwable t) { t.printStackTrace(System.out); } }).start();
        Thread.sleep(3000); shadowOf(Looper.getMainLooper()).idle();
        new BannerShowTask(activity, 0).run();
        Thread.sleep(3000); shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG received=" + server.received(StubServer.AD_SPACE_CONFIG).size() + " queue=" + BannerAdManager.Companion.getBannerLock().getValue().getPrimaryQueue().getItems().size());
        FrameLayout dc = activity.findViewById(R.id.view_banner_ad_container);
        System.out.println("DBG container=" + dc + (dc == null ? "" : " vis=" + dc.getVisibility() + " children=" + dc.getChildCount()));
        FrameLayout container = waitFor(activity, () -> {
            FrameLayout c = activity.findViewById(R.id.view_banner_ad_container);
            return c != null && c.getVisibility() == View.VISIBLE && hasText(c, "Ad");
        });
        assertEquals(1, BannerAdManager.Companion.getBannerLock().getValue().loadedAds.size());

        new BannerShowTask(activity, 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertTrue(BannerAdManager.Companion.getBannerLock().getValue().loadedAds.isEmpty());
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

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
