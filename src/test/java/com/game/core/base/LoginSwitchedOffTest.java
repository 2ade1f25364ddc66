package com.game.core.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
    @ClassRule
    public static final TemporaryFolder data = new TemporaryFolder();

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        for (File file : new File("stubs/server").listFiles((dir, name) -> name.endsWith(".json"))) {
            Files.copy(file.toPath(), new File(data.getRoot(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(new File(data.getRoot(), "game_control.json").toPath(),
                "{\"code\":0,\"msg\":\"\",\"data\":{\"loginStatus\":0,\"authStatus\":1}}".getBytes());
        server = Loopback.start(data.getRoot());
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void loginIsSkippedAndTheLogoHides() throws Exception {
        UnityGameMainActivity game = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        GameScreenTest.settle("logo hidden", () -> game.obvavoLogoPage.getVisibility() == View.GONE);
        VivoUserCenter userCenter = (VivoUserCenter) TaskDispatcher.instance.target;
        assertEquals("def", VivoUserCenter.getUserNameSafety(userCenter).value);

        // With login off the real-name check is off too and answers success without asking.
        List<String> answers = new ArrayList<>();
        userCenter.doGetVerifiedInfo(game, new RealNameCallback() {
            @Override
            public void onSuccess(int platform, CallbackResult result) {
                answers.add(result.data + " " + result.code);
            }

            @Override
            public void onFailed(int platform, CallbackResult result) {
                answers.add(result.data + " " + result.code);
            }
        });
        GameScreenTest.settle("real-name answer", () -> !answers.isEmpty());
        assertEquals("[success 23]", answers.toString());
    }
}
