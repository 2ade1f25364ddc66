package app.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad plugin's shared registry: report events queued while reporting is off (pendingReports,
 * one app-wide instance), and, per instance, the parameter map of one plugin answer (an ad error's
 * errorCode/errorMsg/sdkCode/sdkMsg, read by TaskWrapper).
 */
public final class PluginRegistry {

    private static volatile PluginRegistry instance;

    /** Event id to its data, kept until the plugin can take them. */
    public final Map<String, Object> pendingReports = new HashMap<>();

    public Map params;

    public PluginRegistry() {
    }

    /** Starts with an empty parameter map of the given capacity. */
    public PluginRegistry(int capacity) {
        this.params = new HashMap(capacity);
    }

    /**
     * Keeps the report of one ad-plugin download (result 1 done, 0 failed; existed: the file was
     * there before) with the other pending reports, under "download_" + the plugin id.
     */
    public void reportDownload(String pluginId, String name, String version, String errorMsg, String url, int result, boolean existed) {
        Map<String, Object> data = new HashMap<>();
        data.put("pluginId", pluginId);
        data.put("name", name);
        data.put("version", version);
        data.put("errorMsg", errorMsg);
        data.put("url", url);
        data.put("result", result);
        data.put("existed", existed);
        synchronized (pendingReports) {
            pendingReports.put("download_" + pluginId, data);
        }
    }

    public static PluginRegistry getInstance() {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry();
                }
            }
        }
        return instance;
    }

    /** The app-wide registry (the name TaskDispatcher uses for getInstance). */
    public static PluginRegistry instance() {
        return getInstance();
    }
}
