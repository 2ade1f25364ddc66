/*
 * Sets up storage and dispatch for user-info events in one application context. The constructor
 * reuses or creates the shared DbAdapter for that context. When ContextConfig says the cleanup
 * interval has passed, it purges old rows from the "events" table. It then creates the uploader
 * and the message dispatcher. sendData wraps a JSON record into a what=0 message tagged with the
 * api key and posts it to the dispatcher's handler. UserInfoSdk.autoUpload checks for such pending
 * messages.
 */
package statistics;

import com.bumptech.glide.GlideUtils;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.report.TaskDispatcher;

import java.util.HashMap;

import org.json.JSONObject;

public final class UserInfoDataHandler {
    public final Context context;
    public final DbAdapter dbAdapter;
    public final SystemInfo systemInfo;
    public final TaskDispatcher messageHandler;
    public final UserInfoSdk owner;
    public final EventUploader sender;

    static {
        new HashMap();
    }

    public UserInfoDataHandler(UserInfoSdk owner, Context context) {
        this.owner = owner;
        this.context = context.getApplicationContext();
        ContextConfig config = ContextConfig.getInstance(this.context);
        this.systemInfo = SystemInfo.getInstance(this.context);
        HashMap adapters = DbAdapter.instances;
        DbAdapter adapter;
        // Lookup and insert happen under the map's lock, so threads sharing a context get one
        // adapter.
        synchronized (adapters) {
            Context applicationContext = this.context.getApplicationContext();
            if (!adapters.containsKey(applicationContext)) {
                adapter = new DbAdapter(applicationContext);
                adapters.put(applicationContext, adapter);
            } else {
                adapter = (DbAdapter) adapters.get(applicationContext);
            }
        }
        this.dbAdapter = adapter;
        // The cleanup is rate-limited per caller tag through ContextConfig.
        if (config.isTimeLimitExceeded(context, "UserInfoDataHandler")) {
            long currentTime = System.currentTimeMillis();
            // Example: dataCleanUpLimit 7 puts the cutoff 604,800,000 ms before now.
            long cutoff = currentTime - config.dataCleanUpLimit * 86400000L;
            EventDatabaseHelper database = this.dbAdapter.dbHelper;
            try {
                // Rows whose creattime is at or before the cutoff are deleted.
                database.getWritableDatabase().delete("events", "creattime <= " + cutoff, null);
            } catch (SQLiteException e) {
                GlideUtils.logErrorWithException("NDStatistic.UserInfoDatabaseAdapter",
                        "Could not clean timed-out records. Re-initializing database.", e);
                // When the delete fails, the helper is closed and its database file removed,
                // dropping every stored event.
                database.close();
                database.databaseFile.delete();
            }
            // The timestamp is saved even after a failed cleanup, so the next attempt waits a full
            // interval.
            config.saveTimeLimit(context, "UserInfoDataHandler", System.currentTimeMillis());
        }
        this.sender = new EventUploader(this);
        // Created last, with this object as its payload; autoUpload later reads that payload back
        // as a UserInfoDataHandler to reach the uploader.
        this.messageHandler = new TaskDispatcher(this);
    }

    public final void sendData(JSONObject jsonObject, String apiKey) {
        TaskDispatcher dispatcher = this.messageHandler;
        Message message = Message.obtain();
        message.what = 0;
        message.obj = apiKey;
        Bundle bundle = new Bundle();
        bundle.putString("dataString", jsonObject.toString());
        message.setData(bundle);
        Handler handler = (DataHandler) dispatcher.target;
        // With no handler on the dispatcher, the message is not sent and the record is lost.
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
