/*
 * Sets up the remote config layer once: the first init creates an HTTP session, hands the
 * HttpManager to ConfigStore before building that singleton, and stores the session and
 * application on it. Later calls return the lazily built, lock-guarded instance.
 */
package app.remoteconfig;

import app.bridge.ReportSession;
import app.device.DeviceInfoKt;
import app.net.HttpManager;

import com.pdragon.common.UserAppEnv;
import com.unity3d.player.GameApplication;

public final class ConfigManager {

    public static final Object lock = new Object();
    public static HttpManager callback;
    public static boolean initialized;
    public static volatile ConfigManager instance;
    public ConfigManager() {
    }

    public static ConfigManager init(GameApplication app, HttpManager callback) {
        UserAppEnv.a();
        ConfigManager.callback = callback;
        // Later calls still overwrite callback above but skip the rest, so ConfigStore keeps the
        // first HttpManager and session.
        if (initialized) {
            return instance;
        }
        ReportSession httpClient = DeviceInfoKt.createRequestQueue(app);

        // Must precede ConfigStore.getInstance, which reads serverUrl from callbackHolder when
        // building the store.
        ConfigStore.callbackHolder = ConfigManager.callback;
        ConfigStore manager = ConfigStore.getInstance();
        ConfigStore.instance = manager;

        manager.session = httpClient;
        manager.application = app;
        initialized = true;
        return getInstance();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

}
