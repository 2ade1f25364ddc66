/*
 * Has the stub server refuse the first user-info report, then waits for an accepted one and checks
 * that it is still the install report (trigger 1) and that the refusal was used up.
 */
package statistics;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.InstalledApp;
import server.Loopback;
import server.StubServer;
import server.WithStubServer;

/** A user-info report the server refuses is kept and sent again at once. Own sandbox, as in EventUploadTest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.statistics.userinforetry")
public class UserInfoRetryTest extends WithStubServer {
    @BeforeClass
    public static void refuseTheFirstReport() {
        server.refuse(StubServer.USER_INFO, 1);
    }

    @Test
    public void refusedReportIsSentAgain() throws Exception {
        // The test makes no user-info call itself, so this report comes from the app start and
        // arrives only after the refusal.
        Loopback.await("the report after the refusal", () -> !server.received(StubServer.USER_INFO).isEmpty(), 15000);
        // Zero shows the refused attempt really happened before this one.
        assertEquals(0, server.refusalsLeft(StubServer.USER_INFO));
        assertEquals(1, new JSONObject(server.received(StubServer.USER_INFO).get(0).json).getInt("_trigger_type"));
    }
}
