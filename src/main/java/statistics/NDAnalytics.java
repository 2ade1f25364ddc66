/*
 * Construction submits a process-wide store once and a per-appId store that feeds two PrefsValue
 * caches, builds the EventDataHandler, and logs the version and launch mode. flush, readData and
 * isDisabled work on those caches, and start posts an upload request to the dispatcher's handler.
 */
package statistics;

import android.content.Context;

import app.bridge.DispatchHandler;
import app.media.TaskWrapper;
import app.stat.StatReporter;
import com.bumptech.glide.GlideUtils;
import prefs.PrefsValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * Meant to be one per application context and appId through create. Each construction builds
 * its own EventDataHandler and worker thread.
 */
public final class NDAnalytics {
    public final TaskWrapper callback;
    public final SDKConfig sdkConfig;
    public final StatReporter dataSink;
    public final PrefsValue dataCache;
    public final PrefsValue switchCache;
    public final HashMap sessions;
    public final EventDataHandler dataHandler;
    /**
     * The outer key is SDKConfig's application context and the inner key is the appId; create
     * reads and fills both levels under this map's lock.
     */
    public static final HashMap instances = new HashMap<Context, Map<String, NDAnalytics>>();
    public static final DispatchHandler taskFactory = new DispatchHandler(6);
    public static FutureTask initTask;

    // Constructor
    public NDAnalytics(TaskWrapper callback, SDKConfig configuration, final StatReporter dataSink) {
        this.callback = callback;
        this.dataSink = dataSink;
        sdkConfig = configuration;
        // The shared store is submitted only once per process. This check is guarded only when
        // called through create.
        if(initTask == null)
            initTask = taskFactory.submitTask(configuration.context, "com.wedobest.ndstatistics");

        // The store name ends in the appId, so each appId reads and writes its own store.
        final FutureTask task = taskFactory.submitTask(sdkConfig.context, "com.wedobest.ndstatistics_" + configuration.appId);
        dataCache = new PrefsValue(task, 1);
        switchCache = new PrefsValue(task, 0);
        SystemInfo.getInstance(configuration.context);

        // Initialize DataHandler
        dataHandler = new EventDataHandler(this, configuration.context);
        sessions = new HashMap();

        if(!(LaunchMode.NORMAL).equals(LaunchMode.NORMAL))
            GlideUtils.debugEnabled = true;

        Locale locale = Locale.CHINA;
        GlideUtils.logInfo("NDStatistic.NDAnalyticsSDK", (new StringBuilder())
                .append("New Data SDK Initialized with Version : ")
                .append("1.0.0-familyPlan")
                .append(", ")
                .append("Launch Mode: ")
                .append(LaunchMode.NORMAL)
                .toString());
    }

    public static NDAnalytics create(TaskWrapper callback, SDKConfig sdkConfig, StatReporter dataSink) {
        Map<String, NDAnalytics> instance;
        synchronized(instances) {
            instance = (Map<String, NDAnalytics>)instances.get(sdkConfig.context);
            if(instance == null) {
                instance = new HashMap<String, NDAnalytics>();
                instances.put(sdkConfig.context, instance);
                // Runs only when the first instance for a context is created, so ErrorReporter is
                // initialised once per context.
                ErrorReporter.getInstance(sdkConfig.context).init();
            }
            NDAnalytics sdk = instance.get(sdkConfig.appId);
            if(sdk == null) {
                sdk = new NDAnalytics(callback, sdkConfig, dataSink);
                instance.put(sdkConfig.appId, sdk);
            }

            return sdk;
        }
    }

    /**
     * When disabled, the cache is left untouched; otherwise it is replaced by an empty JSONObject
     * while holding the cache's lock.
     */
    public final void flush()
    {
        if(isDisabled())
            return;

        synchronized(dataCache)
        {
            dataCache.setCachedValue(new JSONObject());
            return;
        }
    }

    /**
     * Locks on the same object as flush, so a read never overlaps a flush's replacement.
     */
    public final JSONObject readData()
    {
        synchronized(dataCache)
        {
           return (JSONObject) dataCache.getCachedValue();
        }
    }

    /**
     * Starts uploading: asks the save thread to flush this appId's stored events once its queue is
     * handled. Each flush then schedules the next one after the send interval.
     */
    public final void start()
    {
        // When the dispatcher has no handler, no message is sent and start does nothing.
        android.os.Handler saveHandler = (android.os.Handler) dataHandler.messenger.target;
        if(saveHandler != null)
            saveHandler.sendMessage(saveHandler.obtainMessage(2, sdkConfig.appId));
    }

    /**
     * switchCache holds the on/off switch as a Boolean where true means enabled, so this returns
     * its negation.
     */
    public final boolean isDisabled()
    {
        return !((Boolean) switchCache.getCachedValue()).booleanValue();
    }


}
