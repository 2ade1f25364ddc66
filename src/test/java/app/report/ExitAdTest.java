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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.flow.AdLaunchController;
import com.obvavo.ads.manager.AdManager;
import server.StubServer;

/** The exit (TaskDispatcher.handleExit, the Back key's and the game's exit): the configured exit ad and the confirm. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The stub server's data with the rule "isOpenExitShowNativeIconAd" = 1 in every ad space reply.
        File data = Files.createTempDirectory("exit-ads").toFile();
        for (File file : new File("stubs/server").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        File spaces = new File(data, "ad_space_config.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(spaces.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            config.getJSONObject(keys.next()).getJSONObject("data").getJSONArray("adControl")
                    .put(new JSONObject().put("code", "isOpenExitShowNativeIconAd").put("value", "1"));
        }
        Files.write(spaces.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, data, new File("src/main/AndroidManifest.xml"));
        System.setProperty("app.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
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
