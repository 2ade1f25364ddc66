/*
 * Connects one statistics instance to its event database and sending thread. The constructor gets
 * ContextConfig, SystemInfo and a shared EventDatabaseManager, and deletes expired events when the
 * retention window has elapsed. It then starts a HandlerThread whose DataHandler does the work,
 * with TaskDispatcher as the entry point. sendData turns a JSON event into a Message for that
 * handler, and getFlushInterval picks how often stored data is sent.
 */
package statistics;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import app.report.TaskDispatcher;
import app.stat.IntervalDefaults;
import com.bumptech.glide.GlideUtils;

public final class EventDataHandler {

    public final NDAnalytics analytics;
    public final Context context;
    public final SystemInfo systemInfo;
    public final EventDatabaseManager database;
    public final DataHandle worker;

    public final TaskDispatcher messenger;

    static {
        new HashMap<>();
    }

    public EventDataHandler(NDAnalytics instance, Context context) {
        analytics = instance;
        this.context = context.getApplicationContext();
        ContextConfig contextConfig = ContextConfig.getInstance(this.context);
        systemInfo = SystemInfo.getInstance(this.context);
        HashMap managers = EventDatabaseManager.instances;
        EventDatabaseManager manager;
        // One EventDatabaseManager per application context, created under the map's lock so that
        // two handlers built at once share the same instance.
        synchronized (managers) {
            Context applicationContext = this.context.getApplicationContext();
            if (!managers.containsKey(applicationContext)) {
                manager = new EventDatabaseManager(applicationContext);
                managers.put(applicationContext, manager);
            } else {
                manager = (EventDatabaseManager) managers.get(applicationContext);
            }
        }
        database = manager;
        if (contextConfig.isTimeLimitExceeded(context, "DataHandler")) {
            // Drop events older than the configured retention period
            long cutoff = System.currentTimeMillis() - contextConfig.dataCleanUpLimit * 86400000L;
            EventDatabaseHelper helper = database.dbHelper;
            try {
                // Example: with 15 retention days the cutoff is now minus 1,296,000,000 ms, and
                // every row whose creattime is at or before it is deleted.
                helper.getWritableDatabase().delete("events", "creattime <= " + cutoff, null);
            } catch (SQLiteException e) {
                GlideUtils.logErrorWithException("NDStatistic.DatabaseAdapter",
                        "Could not clean timed-out records. Re-initializing database.", e);
                // On failure the whole database file is dropped, which discards all stored events
                // and not only the expired ones.
                helper.close();
                helper.databaseFile.delete();
            }
            // Runs after both success and failure, so the next retention window starts from now.
            contextConfig.saveTimeLimit(context, "DataHandler", System.currentTimeMillis());
        }

        DataHandle dataHandle = new DataHandle(0);
        dataHandle.manager = this;
        dataHandle.url = new Object();
        new HashMap<>();
        // The thread must be started before getLooper is called, because the Looper on which
        // DataHandler is built only exists once the thread runs.
        final HandlerThread handlerThread = new HandlerThread("NData.sdk.sendMessageWorker", 1);
        handlerThread.start();
        dataHandle.method = new DataHandler(dataHandle, handlerThread.getLooper(), 1);
        dataHandle.sender = analytics.dataSink;
        dataHandle.deviceInfo = new JSONObject(systemInfo.deviceInfo);
        worker = dataHandle;
        messenger = new TaskDispatcher(this);

    }

    public static EventDatabaseManager getDatabase(EventDataHandler handler) {
        return handler.database;
    }

    public static Context getContext(EventDataHandler handler) {
        return handler.context;
    }

    /**
     * When agent.helper is null the interval is the agent's cached value, or 60000 if there is
     * none; otherwise it is the shared IntervalDefaults value, which is set to 30000 on first use.
     * It is logged and cached only when it differs from the cache. Example: with a helper present
     * and a cache of 60000, the call returns 30000, logs it and caches 30000; the next call
     * returns 30000 without logging.
     */
    public final int getFlushInterval() {
        StatisticsAgent agent = (StatisticsAgent) analytics.callback.target;
        int dispatchInterval;
        if (agent.helper == null) {
            Integer cached = agent.cachedDynamicTime;
            if (cached == null) {
                dispatchInterval = 60000;
            } else {
                dispatchInterval = cached;
            }
        } else {
            if (IntervalDefaults.dynamicInterval == null) {
                IntervalDefaults.dynamicInterval = 30000;
            }
            dispatchInterval = IntervalDefaults.dynamicInterval;
        }
        Integer lastLayoutTime = agent.cachedDynamicTime;
        if (lastLayoutTime != null && lastLayoutTime.intValue() == dispatchInterval) {
            return dispatchInterval;
        }
        GlideUtils.logInfo("NDStatistic.NDStatisticsAgent", "Current Send Server Interval Time is == " + dispatchInterval + "(ms)");
        agent.cachedDynamicTime = dispatchInterval;
        return dispatchInterval;
    }


    /**
     * The message carries what 0, the token as obj and the JSON text under "dataString"; it is
     * dropped if the dispatcher has no handler.
     */
    public final void sendData(final JSONObject jsonObject, final String token) {
        TaskDispatcher messenger = this.messenger;
        Message message = Message.obtain();
        message.what = 0;
        message.obj = token;
        Bundle bundle = new Bundle();
        bundle.putString("dataString", jsonObject.toString());
        message.setData(bundle);
        Handler handler = (DataHandler) messenger.target;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
