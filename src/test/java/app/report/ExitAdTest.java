package app.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.flow.AdLaunchController;
import com.obvavo.ads.manager.AdManager;
import server.Loopback;
import server.StubServer;

/** The exit (TaskDispatcher.handleExit, the Back key's and the game's exit): the configured exit ad and the confirm. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Loopback.startWithRule("isOpenExitShowNativeIconAd", "1");
    }

    @After
    public void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void exitShowsTheConfiguredIconAdAndTheConfirm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLaunchController.getInstance().onEnterGame(activity);
        for (int i = 0; i < 100 && AdManager.getInstance().getAdControl("isOpenExitShowNativeIconAd") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        TaskDispatcher.instance.handleExit(activity, confirmed -> { });
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 100 && find(content) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull("no exit ad shown", find(content));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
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
