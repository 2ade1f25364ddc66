package statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.InstalledApp;
import server.Loopback;
import server.StubServer;
import server.WithStubServer;

/**
 * The user-info report: the app start on a fresh install sends one (trigger 1); a start with the
 * same version sends none; a start after a version change sends one again (trigger 5). A start is
 * UserInfoSdk.autoUpload, which StatAgent.init runs once per process. Own sandbox, as in
 * EventUploadTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "sandbox.statistics.userinfo")
public class UserInfoReportTest extends WithStubServer {
    private static List<StubServer.Received> reports() {
        return server.received(StubServer.USER_INFO);
    }

    @Test
    public void reportGoesOnceOnFreshInstallAndAgainOnVersionChange() throws Exception {
        Loopback.await("the install report", () -> reports().size() == 1, 10000);
        StubServer.Received install = reports().get(0);
        assertTrue(install.signOk);
        JSONObject report = new JSONObject(install.json);
        assertEquals(1, report.getInt("_trigger_type"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                report.getJSONObject("properties").getString("_pkg"));

        UserInfoSdk sdk = (UserInfoSdk) DownloadListener.getInstance().listener;
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("NSStatistics_StatisticHelper", 0);
        String version = prefs.getString("Request_Version_Key", null);
        sdk.autoUpload();
        Loopback.idleFor(1000);
        assertEquals(1, reports().size());

        prefs.edit().putString("Request_Version_Key", "0.0.1").commit();
        sdk.autoUpload();
        Loopback.await("the version-change report", () -> reports().size() == 2, 10000);
        assertEquals(5, new JSONObject(reports().get(1).json).getInt("_trigger_type"));
        assertEquals(version, prefs.getString("Request_Version_Key", null));
    }
}
