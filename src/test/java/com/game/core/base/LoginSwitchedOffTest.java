/*
 * Starts one stub server for the whole class whose game-control answer turns login off. It then
 * checks that the game screen still hides its logo, that the user center keeps the name "def" and
 * that its real-name check reports success with code 23.
 */
package com.game.core.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.report.TaskDispatcher;
import report.RealNameCallback;
import result.CallbackResult;
import server.Loopback;
import server.StubServer;

/** The game-control config switches login off: the login is skipped and the logo still goes. */
@RunWith(RobolectricTestRunner.class)
public class LoginSwitchedOffTest {
    /**
     * Static because the BeforeClass and AfterClass methods that set and stop it must be static.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.startWith("game_control.json",
                "{\"code\":0,\"msg\":\"\",\"data\":{\"loginStatus\":0,\"authStatus\":1}}");
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void loginIsSkippedAndTheLogoHides() throws Exception {
        UnityGameMainActivity game = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        Loopback.await("logo hidden", () -> game.obvavoLogoPage.getVisibility() == View.GONE, 20000);
        VivoUserCenter userCenter = (VivoUserCenter) TaskDispatcher.instance.target;
        // The name the user center holds when no login has run.
        assertEquals("def", VivoUserCenter.getUserNameSafety(userCenter).value);

        // With login off the real-name check is off too and answers success without asking.
        List<String> answers = new ArrayList<>();
        userCenter.doGetVerifiedInfo(game, new RealNameCallback() {
            @Override
            public void onSuccess(int platform, CallbackResult result) {
                // Both callbacks add the same form, so the success comes from the text in
                // result.data, not from which callback ran.
                answers.add(result.data + " " + result.code);
            }

            @Override
            public void onFailed(int platform, CallbackResult result) {
                answers.add(result.data + " " + result.code);
            }
        });
        Loopback.await("real-name answer", () -> !answers.isEmpty(), 20000);
        // Comparing the list's string form also checks that exactly one answer came.
        assertEquals("[success 23]", answers.toString());
    }
}
