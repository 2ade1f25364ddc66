/*
 * Extends WithStubServer for the stub server and checks two native placements on a plain Activity
 * that first entered the game. The first test asks NativeAdController to show an ad in a 300 by
 * 200 rectangle at 0.8 alpha. It finds the view that carries those layout params and checks its
 * placement, then closes the ad through the controller's coroutine. The second test shows a
 * NativeIconAdManager icon, taps it and checks the close listener's outcome.
 */
package ads.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Loopback.shownAd;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.flow.AdLaunchController;
import com.obvavo.ads.manager.AdManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import server.Loopback;
import server.WithStubServer;

/** A native ad in the rectangle the game gives (NativeAdController, as the Lynx channel calls it). */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends WithStubServer {
    @Test
    public void nativeAdShowsInTheGivenRectangleAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        // Waits until AdManager reports initialized, so the show call runs with the ad config
        // loaded.
        Loopback.await("the ad config", () -> AdManager.getInstance().isInitialized(), 10000);
        NativeAdController controller = NativeAdController.lazyInstance.getValue();
        // The 300 by 200 size, the top margin of 60 and the alpha of 0.8 are the values the
        // assertions look for on the placed view.
        FrameLayout.LayoutParams rect = new FrameLayout.LayoutParams(300, 200);
        rect.leftMargin = 40;
        rect.topMargin = 60;

        controller.showNativeAdAt(activity, rect, 0.8f);
        ViewGroup content = activity.findViewById(android.R.id.content);
        Loopback.await("the native ad", () -> shownAd(content) != null, 10000);
        TextView ad = shownAd(content);
        // Walks up from the ad view through its parents to the first one whose layout width is
        // 300; box becomes null if no ancestor has it.
        View box = ad;
        while (box != null && !(box.getLayoutParams() != null && box.getLayoutParams().width == 300)) {
            box = (View) box.getParent();
        }
        assertNotNull("not in the rectangle", box);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(200, placed.height);
        assertEquals(60, placed.topMargin);
        assertEquals(0.8f, box.getAlpha(), 0.001f);

        // Launches showAdCoroutine with the controller as the coroutine scope; the following wait
        // expects this call to close the shown native ad.
        BuildersKt.launch(controller, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, completion) -> ShowAdCoroutineKt.showAdCoroutine(controller, activity, completion));
        Loopback.await("the native ad closed", () -> shownAd(content) == null, 2000);
        assertEquals(View.GONE, box.getVisibility());
        // Closing also clears the controller's per-activity ads.
        assertTrue(controller.getActivityAds().isEmpty());
    }

    @Test
    public void nativeIconShowsAndClosesOnTap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        String[] result = {null};

        NativeIconAdManager.instance().show(activity, outcomeInto(result));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Also stops on any outcome, so a failed show ends the wait early and its outcome appears
        // in the assertNotNull message.
        Loopback.await("the icon", () -> shownAd(content) != null || result[0] != null, 10000);
        TextView icon = shownAd(content);
        assertNotNull("no icon shown (" + result[0] + ")", icon);
        // While the icon is shown, the shared flag must be set.
        assertTrue(NativeIconAdManager.sharedFlagHolder.getValue().get());

        icon.performClick();
        // Runs the main-looper work posted by the tap before checking that the icon is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownAd(content));
        assertEquals("closed", result[0]);
    }

    /** A close listener that puts "closed" or "failed" into result[0]. */
    public static AdCloseListener outcomeInto(String[] result) {
        // Uses a one-element array as the result holder, since the anonymous class can only
        // capture an effectively final variable and the test reads the array afterwards.
        return new AdCloseListener() {
            @Override
            public void onClosed() {
                result[0] = "closed";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        };
    }
}
