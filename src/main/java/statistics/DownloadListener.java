/*
 * Serves three roles chosen by the mode field. Mode 2 wraps a download config and a callback
 * object: it forwards each plugin download callback to that object and reports completion and
 * errors to PluginRegistry. Mode 1 tracks Request objects in a weak-keyed set and a list. The mode
 * 0 singleton from getInstance builds the report fragment for UserInfoSdk.autoUpload. Because
 * target and listener are plain Objects that each method casts to the types one mode stores, each
 * method must be called only on an instance built for that role.
 */
package statistics;

import com.vivo.mobilead.bridge.PluginDownloadListener;

import app.device.DeviceInfoKt;
import app.device.PluginRegistry;
import app.stat.AppHolder;
import app.stat.StatAgent;
import com.bumptech.glide.request.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadListener implements PluginDownloadListener {
    /**
     * Lazily created by getInstance in mode 0; the mode 2 and mode 1 constructors never touch it.
     */
    public static DownloadListener instance;
    public final int mode;
    public Object target;
    public Object listener;
    /**
     * In mode 2 this records whether a file existed at config.j when the listener was built, and
     * it is passed as the last argument of every reportDownload call. In mode 1 only toString
     * reads it.
     */
    public boolean paused;

    public DownloadListener(com.vivo.adloadsdk.manager.entity.f config, com.vivo.adloadsdk.manager.check.b_2 adLoad) {
        this.mode = 2;
        this.target = config;
        this.listener = adLoad;
        // The existence check runs once here, so a file created or deleted during the download
        // does not change the reported flag.
        this.paused = new File(config.j).exists();
    }

    public static DownloadListener getInstance() {
        // Double-checked creation: the re-check inside the lock keeps two racing threads from each
        // building an instance.
        if (instance == null) {
            synchronized (DownloadListener.class) {
                if (instance == null) {
                    instance = new DownloadListener(0);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null while target is null, which holds for the mode 0 singleton unless target is
     * assigned from outside. A successful build resets StatAgent.retryCount, so only the next
     * report carries the value. For example, retryCount 5 gives "_trigger_type" 5, then 0.
     */
    public JSONObject buildReportJson() {
        AppHolder appHolder = (AppHolder) this.target;
        if (appHolder != null) {
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put("_dev_id", DeviceInfoKt.getDeviceId(appHolder.application));
                reportJson.put("_dbt_id", StatAgent.config.dbtId);
                reportJson.put("apiver", "3.6");
                reportJson.put("_trigger_type", StatAgent.retryCount);
                StatAgent.retryCount = 0;
                return reportJson;
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException returns the partly filled object, and retryCount stays unreset
                // if the failure came before that reset.
                return reportJson;
            }
        }
        return null;
    }

    /**
     * A null request counts as removed.
     */
    public boolean removeRequest(Request request) {
        if (request == null) {
            return true;
        }
        boolean removed = ((Set<Request>) this.target).remove(request);
        // The list removal runs on every non-null call, so the request leaves both collections.
        // False comes back only when it was in neither, and clear() runs only when it was found in
        // at least one.
        if (!((ArrayList<Request>) this.listener).remove(request) && !removed) {
            return false;
        }
        request.clear();
        return true;
    }

    @Override // com.vivo.mobilead.bridge.PluginDownloadListener
    public void onDownloadComplete(File file) {
        // Reported with status 1 and an empty message before the callback object is notified.
        PluginRegistry.getInstance().reportDownload(((com.vivo.adloadsdk.manager.entity.f) this.target).a + "", ((com.vivo.adloadsdk.manager.entity.f) this.target).b, ((com.vivo.adloadsdk.manager.entity.f) this.target).c + "", "", ((com.vivo.adloadsdk.manager.entity.f) this.target).g, 1, this.paused);
        if (this.listener != null) {
            ((com.vivo.adloadsdk.manager.check.b_2) this.listener).a((com.vivo.adloadsdk.manager.entity.f) this.target);
        }
    }

    @Override // com.vivo.mobilead.bridge.PluginDownloadListener
    public void onDownloadStart(long startMillis, long totalMillis) {
        if (this.listener != null) {
            ((com.vivo.adloadsdk.manager.check.b_2) this.listener).onDownloadStart(startMillis, totalMillis);
        }
    }

    @Override // com.vivo.mobilead.bridge.PluginDownloadListener
    public void onError(int errorCode, String errorMsg) {
        if (this.listener != null) {
            ((com.vivo.adloadsdk.manager.check.b_2) this.listener).onError(errorCode, errorMsg);
        }
        // On error the callback object is notified first, then the report is sent with status 0
        // and the error text.
        PluginRegistry.getInstance().reportDownload(((com.vivo.adloadsdk.manager.entity.f) this.target).a + "", ((com.vivo.adloadsdk.manager.entity.f) this.target).b, ((com.vivo.adloadsdk.manager.entity.f) this.target).c + "", errorMsg, ((com.vivo.adloadsdk.manager.entity.f) this.target).g, 0, this.paused);
    }

    @Override // com.vivo.mobilead.bridge.PluginDownloadListener
    public void onPaused() {
        if (this.listener != null) {
            ((com.vivo.adloadsdk.manager.check.b_2) this.listener).onPaused();
        }
    }

    @Override // com.vivo.mobilead.bridge.PluginDownloadListener
    public void onProgressUpdate(int progress) {
        if (this.listener != null) {
            ((com.vivo.adloadsdk.manager.check.b_2) this.listener).onProgressUpdate(progress);
        }
    }

    @Override // java.lang.Object
    public String toString() {
        // Only the mode 1 request tracker adds its size and flag; other modes fall back to
        // Object.toString.
        switch (this.mode) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) this.target).size() + ", isPaused=" + this.paused + "}";
            default:
                return super.toString();
        }
    }

    public DownloadListener(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                // The weak-keyed set lets requests that nothing else references drop out. The list
                // holds strong references, and removeRequest clears both.
                this.target = Collections.newSetFromMap(new WeakHashMap());
                this.listener = new ArrayList();
                return;
            // Any other mode, including the singleton's 0, leaves target and listener null.
            default:
                return;
        }
    }
}
