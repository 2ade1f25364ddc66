package statistics;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Loopback;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.statistics.debug")
public class DebugProbeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Loopback.start();
    }

    @AfterClass
    public static void stopServer() {
        Loopback.stop(server);
    }

    @Test
    public void probe() throws Exception {
        StatisticsAgent agent = StatisticsAgent.getInstance();
        System.out.println("DBG analytics=" + agent.analytics);
        if (agent.analytics == null) return;
        System.out.println("DBG disabled=" + agent.analytics.isDisabled());
        System.out.println("DBG saveHandler=" + agent.analytics.dataHandler.messenger.target + " appId=" + agent.analytics.sdkConfig.appId);
        agent.track(new JSONObject().put("level", 1));
        Loopback.idleFor(2000);
        EventDatabaseManager db = DataHandler2.getDatabase(agent.analytics.dataHandler);
        String[] rows = db.readEvents(30, agent.analytics.sdkConfig.appId);
        System.out.println("DBG rows=" + (rows == null ? null : rows[1]));
        UserInfoSdk sdk = (UserInfoSdk) DownloadListener.getInstance().listener;
        System.out.println("DBG userinfo=" + sdk + " A=" + sdk.infoSupplierA.getCachedValue() + " dev=" + sdk.deviceInfo + " got=" + server.received(StubServer.USER_INFO).size() + " ev=" + server.received(StubServer.EVENTS).size());
        android.database.sqlite.SQLiteDatabase udb = null;
        System.out.println("DBG ver=" + org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("NSStatistics_StatisticHelper", 0).getAll());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().contains("UserInfoDataHandle.send") || e.getKey().getName().contains("sdk.send")) {
                System.out.println("DBG thread " + e.getKey().getName() + " " + e.getKey().getState());
                for (StackTraceElement el : e.getValue()) System.out.println("DBG    " + el);
            }
        }
    }
}
