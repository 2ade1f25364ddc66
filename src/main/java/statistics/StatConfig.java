/*
 * Caches one configuration per application context and app key. The constructor queues a
 * preferences task named after the key, initializes ContextConfig and fixes the report URL.
 * UserInfoSdk reads timeZone inside a synchronized block on the instance, and waitForLock and
 * checkLock only take and release that same monitor.
 */
package statistics;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.DispatchHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class StatConfig {
    /**
     * Shared submitter; the task the constructor gets from it is not kept.
     */
    public static final DispatchHandler fileLock;
    public static final HashMap instances;
    public final Context appContext;
    public final String appKey;
    public final String reportUrl;
    /**
     * Starts null, and addUserFields then falls back to the device's default zone.
     */
    public TimeZone timeZone;

    static {
        fileLock = new DispatchHandler(6);
        instances = new HashMap();
    }

    public StatConfig(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        // The app key suffix gives each key its own task name.
        String key = "com.wedobest.ndstatistics.userinfoconfig_" + appKey;
        fileLock.submitTask(this.appContext, key);
        ContextConfig.getInstance(this.appContext);
        this.appKey = appKey;
        TextUtils.isEmpty("https://event.statistics.example/UserStatServ/reportV2");
        this.reportUrl = "https://event.statistics.example/UserStatServ/reportV2";
    }

    public static StatConfig getInstance(Context context, String name) {
        StatConfig config;
        Context appContext = context.getApplicationContext();
        // Two-level lookup, first by application context and then by app key, done under one lock
        // so concurrent callers receive the same instance.
        HashMap storeMap = instances;
        synchronized (storeMap) {
            Map appMap = (Map) storeMap.get(appContext);
            if (appMap == null) {
                appMap = new HashMap();
                storeMap.put(appContext, appMap);
            }
            config = (StatConfig) appMap.get(name);
            if (config == null) {
                config = new StatConfig(appContext, name);
                appMap.put(name, config);
            }
        }
        return config;
    }

    /**
     * An empty synchronized block waits until no other thread holds this instance's lock, then
     * returns at once.
     */
    public final void waitForLock() {
        synchronized (this) {
        }
    }

    public final boolean checkLock() {
        synchronized (this) {
        }
        // Waits for the monitor like waitForLock, and its result cannot be false.
        return true;
    }
}
