/*
 * Sends queued statistic events to a configured report URL from a dedicated HandlerThread.
 * postFlush and postFlushDelayed put FLUSH_QUEUE messages keyed by appKey on that thread's
 * DataHandler, while flushEvents drains the module's event store one row at a time and posts each
 * row's first JSON object through StatReporter. A row is deleted after a successful post or when
 * its data or URL cannot be used. Other failures are retried, and five in a row defer the flush by
 * 60 seconds, with retryCount and sending carrying that state between calls.
 */
package statistics;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.GlideUtils;

import dates.ServiceException;
import app.bridge.DispatchHandler;
import app.stat.StatReporter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploader {
    public final DataHandler handler;

    public final UserInfoDataHandler module;

    public final StatReporter uploader;

    /**
     * Makes the hasMessages check and the send one step, so two threads cannot both see nothing
     * pending and both post.
     */
    public final Object lock;
    /**
     * Starts at 5; each failure that still allows a retry lowers it by one, and a deleted row or a
     * deferral resets it to 5.
     */
    public int retryCount;
    public boolean sending;

    public EventUploader(UserInfoDataHandler module) {
        this.module = module;
        sending = false;
        final DispatchHandler config = module.owner.storage;
        retryCount = 5;
        lock = new Object();
        new HashMap<>();

        final HandlerThread thread = new HandlerThread("NData.sdk.UserInfoDataHandle.sendMessageWorker", 1);
        thread.start();

        handler = new DataHandler(this, thread.getLooper(), 3);

        uploader = module.owner.sessionInfo;
        new JSONObject(module.systemInfo.deviceInfo);
    }

    /**
     * Sends one event at once without touching the event store, wrapped as {"data":[event]}.
     * Nothing is sent when the config has no appKey; report and JSON errors go to the caller.
     */
    public static void uploadEvent(EventUploader eventUploader, StatConfig config, JSONObject event) throws IOException, JSONException {
        if (TextUtils.isEmpty(config.appKey)) {
            return;
        }
        final JSONArray events = new JSONArray();
        events.put(event);
        final JSONObject payload = new JSONObject();
        payload.put("data", events);
        final String payloadText = payload.toString();
        final StatReporter reporter = eventUploader.uploader;
        final String reportUrl = config.reportUrl;
        // waits until no other thread holds the config's monitor
        synchronized (config) {
        }
        reporter.report(reportUrl, payloadText);
        // The logged code is parsed from a fixed literal, not taken from the report call.
        GlideUtils.logInfo("NDStatistic.UserInfoDataHandle", "ret code: " + new JSONObject("{code:0}").getString("code") + ", upload message:\n" + payload.toString(4));
    }

    /*
     * Message handling
     */

    public final boolean canRetry() {
        // Example from retryCount 5: failures one to four leave 4, 3, 2 and 1; at the fifth, 1 - 1
        // is not above 0, so this returns false and flushEvents defers.
        return sending && retryCount - 1 > 0;
    }

    /**
     * Drops any AWAKE_FROM_FROZEN message for appKey and queues a flush 60 seconds later; frozen
     * only picks the logged reason. If a FLUSH_QUEUE for the key is already pending, nothing new
     * is queued.
     */
    public final void scheduleRetry(String appKey, boolean frozen){
        synchronized (lock) {
            handler.removeMessages(EventUploader.MessageType.AWAKE_FROM_FROZEN, appKey);
            postFlushDelayed(appKey, 60000);
        }
        if(frozen){
            GlideUtils.logError("NDStatistic.UserInfoDataHandle", "Retry count is exhausted, Gonna send request after = 60(s)");
        }else {
            GlideUtils.logError("NDStatistic.UserInfoDataHandle", "Network is not available, Gonna send request after = 60(s)");
        }
    }

    /**
     * Unlike postFlushDelayed, this posts even when a FLUSH_QUEUE for the key is already pending.
     */
    public final void postFlush(String appKey) {
        synchronized (lock) {
            if (handler != null && !handler.hasMessages(EventUploader.MessageType.AWAKE_FROM_FROZEN, appKey)) {
                final Message message = Message.obtain();
                message.what = EventUploader.MessageType.FLUSH_QUEUE;
                message.obj = appKey;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Posting nothing while either message type is queued for appKey keeps repeated deferrals from
     * stacking up delayed flushes.
     */
    public final void postFlushDelayed(String appKey, long delay) {
        synchronized (lock) {
            if (handler != null && !handler.hasMessages(EventUploader.MessageType.FLUSH_QUEUE, appKey) && !handler.hasMessages(EventUploader.MessageType.AWAKE_FROM_FROZEN, appKey)) {
                final Message message = Message.obtain();
                message.what = EventUploader.MessageType.FLUSH_QUEUE;
                message.obj = appKey;
                try {
                    handler.sendMessageDelayed(message, delay);
                } catch (final IllegalStateException e) {
                    GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "The app might be quiting: " + e.getMessage());
                }
            }
        }
    }

    /**
     * An empty appKey or no network defers the flush by 60 s. Otherwise it loops until no rows are
     * left, readEvents returns null, or retries run out.
     */
    public final void flushEvents(String appKey, final StatConfig config) {
        boolean canFlush = true;
        // The config's appKey gates the flush, but the appKey argument is what keys the store
        // reads, deletions and scheduled retries.
        if (TextUtils.isEmpty(config.appKey)) {
            canFlush = false;
            scheduleRetry(appKey, false);
            return;
        }

        // An exception from the network check or checkLock is only printed, and flushing then goes
        // ahead.
        try {
            if(!module.systemInfo.isNetworkConnected()){
                canFlush = false;
                scheduleRetry(appKey, false);
                return;
            }else{
                config.checkLock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] row = null;

        // Each pass handles one row; canFlush turns false once no rows are left or retries run
        // out.
        while (canFlush) {
            synchronized (module.dbAdapter) {
                // row[0] is the key later passed to removeEvents, and row[1] is the stored
                // JSON array text.
                row = module.dbAdapter.readEvents(1, appKey);
            }
            if (row == null) {
                return;
            }

            String rowId = null;
            String urlError = null;
            String errMsg = null;
            boolean deleteRow = false;
            JSONArray jsonArr = null;
            String jsonStr = null;
            String jsonTxt = null;
            JSONObject jsonObj = null;
            rowId = row[0];
            jsonStr = row[1];

            try {
                try {
                    jsonArr = new JSONArray(jsonStr);
                } catch (final JSONException e) {
                    GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "The data is invalid: " + jsonStr);
                    throw e;
                }

                // get(0) on an empty array throws JSONException, which reaches the deleting catch
                // below; only the first element of a stored array is sent.
                jsonObj = (JSONObject) jsonArr.get(0);
                jsonTxt = jsonObj.toString();

                // from here on the data is removed unless the report fails with a report or I/O error
                deleteRow = true;
                final String reportUrl = config.reportUrl;
                config.waitForLock();

                // run post request
                uploader.report(reportUrl, jsonTxt);
                GlideUtils.logInfo("NDStatistic.UserInfoDataHandle", "ret code: "+ new JSONObject("{code:0}").getString("code") +", upload message:\n" + jsonObj.toString(4));
            } catch (final ServiceException e) {
                deleteRow = false;
                errMsg = "Cannot post message to " + config.reportUrl;

            } catch (final MalformedURLException e) {
                // MalformedURLException is an IOException, so it must be caught before
                // IOException; the flag is still true here, so the row is deleted.
                urlError = "Cannot interpret " + config.reportUrl + " as a URL. The data will be deleted.";

            } catch (final IOException e) {
                deleteRow = false;
                errMsg = "Cannot post message to server,because "+"【 "+e.getMessage()+"】";

            } catch (final JSONException e) {
                // Unparseable text or an empty array can never succeed, so the row is removed
                // instead of retried.
                deleteRow = true;
                errMsg = "Cannot post message due to JSONException, the data will be deleted";

            } finally {
                if (!TextUtils.isEmpty(urlError)) {
                    GlideUtils.logError("NDStatistic.UserInfoDataHandle", urlError);
                }

                if (!TextUtils.isEmpty(errMsg)) {
                    GlideUtils.logError("NDStatistic.UserInfoDataHandle", errMsg);
                }

                if (deleteRow) {
                    int leftCount = 0;

                    synchronized (module.dbAdapter) {
                        // removeEvents returns the rows still stored: 3 keeps the loop going for
                        // the next row, 0 stops it.
                        leftCount = module.dbAdapter.removeEvents(rowId, appKey);
                    }
                    GlideUtils.logInfo("NDStatistic.UserInfoDataHandle", String.format(Locale.CHINA, "Events flushed. [left = %d]", leftCount));

                    sending = false;
                    retryCount = 5;
                    canFlush = leftCount > 0;
                } else {
                    // The row is kept; while retries remain the loop reads again at once,
                    // otherwise the counters reset and a 60-second flush is scheduled.
                    sending = true;
                    if (canRetry()) {
                        Locale locale =Locale.CHINA;
                        retryCount = retryCount-1;
                        DispatchHandler debugHandler = module.owner.storage;
                        GlideUtils.logError("NDStatistic.UserInfoDataHandle", "Gonna send request again...，Left retry count is 【 "+retryCount+" / 5 】");
                    } else {
                        sending = false;
                        DispatchHandler debugHandler = module.owner.storage;
                        retryCount = 5;
                        scheduleRetry(appKey, true);
                        canFlush = false;
                    }
                }
            }
        }//end of while()
    }

    /**
     * Handler message codes; both posting methods send FLUSH_QUEUE, while AWAKE_FROM_FROZEN is
     * only checked for and removed per appKey.
     */
    private static class MessageType {

        private static final int FLUSH_QUEUE = 0;
        private static final int AWAKE_FROM_FROZEN = 1;

    }
}
