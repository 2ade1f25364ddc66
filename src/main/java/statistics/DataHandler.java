/*
 * Takes messages from an Android queue and acts on the owner object in target. The type value
 * picks which kind of owner that is, and message.what picks the action. For statistics, types 0
 * and 2 store a JSON record in a database under a token. Types 1 and 3 look up that token's config
 * and then flush, upload or send records. Clearing a token works in three steps. It puts a what 3
 * at the front of the uploader's queue, drops the token's pending what 0 and 2 messages, then
 * deletes its stored rows. Type 4 tracks client messengers, and the remaining types update a
 * floating menu view.
 */
package statistics;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import app.bridge.DispatchHandler;
import app.report.TaskDispatcher;

import messaging.ServerService;
import com.bumptech.glide.GlideUtils;
import com.obvavo.floatView.FloatMenuView;

import floatmenu.FloatMenuController;
import messaging.SubscriberRegistry;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Handler serves several owners. type picks the branch and fixes what target must be: 0 and 2
 * a TaskDispatcher, 1 a DataHandle, 3 an EventUploader, 4 a messaging.ServerService, 5 a
 * FloatMenuController, any other value a FloatMenuView. A mismatch throws ClassCastException on
 * the first message.
 */
public final class DataHandler extends Handler {
    // Selects which kind of owner this handler serves and how its messages are handled.
    public final int type;
    /**
     * Cast on every message rather than at construction, so its class is only checked when a
     * message arrives.
     */
    public final Object target;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one.
     */
    public DataHandler(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // Each branch returns on its own. A what code that a branch does not handle is dropped
        // without a log, except in type 4.
        switch (type) {
            case 0:
                // The token travels in obj and the record's JSON text in the data bundle under
                // "dataString".
                if (message.what == 0) {
                    try {
                        String token = (String) message.obj;
                        String dataString = message.getData().getString("dataString");
                        // A missing dataString ends the message with nothing stored and nothing
                        // logged.
                        if (dataString != null) {
                            JSONObject json = new JSONObject(dataString);
                            int result;
                            EventDataHandler eventDataHandler = (EventDataHandler) ((TaskDispatcher) target).payload;
                            // Locks the database object so this insert cannot interleave with the
                            // removeData call in what 1.
                            synchronized (eventDataHandler.database) {
                                result = eventDataHandler.database.addData(json, token);
                            }
                            // A negative result marks a failed insert. It is still handed to
                            // sendBatched, so the dispatcher learns the outcome either way.
                            if (result < 0) {
                                GlideUtils.logWarning("NDStatistic.DataHandle", "Save data to database failed.");
                            } else {
                                GlideUtils.logInfo("NDStatistic.DataHandle", "Data enqueued():\n" + json.toString(4));
                            }
                            TaskDispatcher.sendBatched((TaskDispatcher) target, token, result);
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a non-String obj or a failed cast all end here. The
                        // message is consumed and nothing is retried.
                        GlideUtils.logWarning("NDStatistic.DataHandle", "handleData error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (message.what == 1) {
                    // Clears a token everywhere: the uploader's pending work, this dispatcher's
                    // queue, then the stored rows.
                    String token = (String) message.obj;
                    DataHandle dataHandle = ((EventDataHandler) ((TaskDispatcher) target).payload).worker;
                    dataHandle.getClass();
                    // The what 3 goes to the front of the uploader's queue, so its pending what 0
                    // for the token is dropped before work queued earlier runs. A null or empty
                    // token skips this step, but the removal below still runs.
                    if (!TextUtils.isEmpty(token)) {
                        Message frontMessage = Message.obtain();
                        frontMessage.what = 3;
                        frontMessage.obj = token;
                        ((DataHandler) dataHandle.method).sendMessageAtFrontOfQueue(frontMessage);
                    }
                    // Removes queued stores and flushes for the token before the rows are deleted.
                    // With a null token, removeMessages matches every what 2 and what 0 regardless
                    // of object.
                    synchronized (((DataHandler) ((TaskDispatcher) target).target)) {
                        ((DataHandler) ((TaskDispatcher) target).target).removeMessages(2, token);
                        ((DataHandler) ((TaskDispatcher) target).target).removeMessages(0, token);
                    }
                    EventDataHandler eventDataHandler = (EventDataHandler) ((TaskDispatcher) target).payload;
                    synchronized (eventDataHandler.database) {
                        // Uses the same obj as token, under the same database lock as the insert
                        // in what 0.
                        eventDataHandler.database.removeData((String) message.obj);
                    }
                } else if (message.what == 2) {
                    ((EventDataHandler) ((TaskDispatcher) target).payload).worker.postFlush((String) message.obj);
                }
                return;
            // Uploader branch. The config comes from SDKConfig for the message's token and the
            // owner's context.
            case 1: {
                String token = (String) message.obj;
                Context context = ((EventDataHandler) ((DataHandle) target).manager).context;
                JSONObject json = null;
                SDKConfig config = null;
                try {
                    // An IllegalArgumentException is treated like a missing config, so both end in
                    // the cancel below.
                    config = SDKConfig.getInstance(context, token);
                } catch (IllegalArgumentException ignored) {
                }
                if (config == null) {
                    GlideUtils.logWarning("NDStatistic.DataHandle", "Could found config object for token. Canceling...");
                    return;
                }
                // The nested checks route what 0 to flush and reschedule, 2 to flush with an empty
                // id, 3 to drop pending flushes, 4 to upload one record and 5 to send one record.
                int what = message.what;
                if (what != 0) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what != 4) {
                                if (what == 5) {
                                    try {
                                        String dataString = message.getData().getString("dataString");
                                        if (dataString != null) {
                                            JSONObject data = new JSONObject(dataString);
                                            DataHandle dataHandle = (DataHandle) target;
                                            dataHandle.getClass();
                                            if (LaunchMode.NORMAL.equals(LaunchMode.NORMAL)) {
                                                ((EventDataHandler) dataHandle.manager).sendData(data, config.appId);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    } catch (Exception e) {
                                        // On failure the record is parsed again and sent once more
                                        // under the token; text that does not parse is not sent.
                                        GlideUtils.logError("NDStatistic.DataHandle", "Exception occurred when sending message to Server: " + e.getMessage());
                                        if (!LaunchMode.DEBUG_ONLY.equals(LaunchMode.NORMAL)) {
                                            String dataString = message.getData().getString("dataString");
                                            if (dataString != null) {
                                                try {
                                                    json = new JSONObject(dataString);
                                                    ((EventDataHandler) ((DataHandle) target).manager).sendData(json, token);
                                                } catch (JSONException parseError) {
                                                    parseError.printStackTrace();
                                                }
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                            // what 4 parses one record and uploads it with the config. A failure
                            // is logged and the record is not retried.
                            try {
                                String dataString = message.getData().getString("dataString");
                                if (dataString != null) {
                                    JSONObject data = new JSONObject(dataString);
                                    DataHandle.upload((DataHandle) target, config, data);
                                }
                            } catch (Exception e) {
                                GlideUtils.logError("NDStatistic.DataHandle", "Exception occurred when sending message to Server: " + e.getMessage());
                                return;
                            }
                        } else {
                            // Takes the same url lock as what 0, so dropping pending what 0
                            // messages cannot interleave with what 0's send-and-remove step.
                            synchronized (((DataHandle) target).url) {
                                removeMessages(0, token);
                            }
                        }
                    } else {
                        // what 2 flushes with an empty first argument, where what 0 passes
                        // config.appId. A RuntimeException is logged and not retried.
                        try {
                            ((DataHandle) target).flushData("", config);
                        } catch (RuntimeException e) {
                            GlideUtils.logWarning("NDStatistic.DataHandle", "Send old data failed due to unexpected exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Under the url lock, a what 1 for the token goes to the handler in
                    // target.method. Then this queue's other pending what 0 for the token are
                    // removed, so repeated flush requests collapse into this one.
                    synchronized (((DataHandle) target).url) {
                        Message sendingMessage = Message.obtain();
                        sendingMessage.what = 1;
                        sendingMessage.obj = token;
                        ((DataHandler) ((DataHandle) target).method).sendMessage(sendingMessage);
                        removeMessages(0, token);
                    }
                    // A RuntimeException from the flush is only logged, and the code still goes on
                    // to reschedule below.
                    try {
                        DataHandle dataHandle = (DataHandle) target;
                        dataHandle.getClass();
                        dataHandle.flushData(config.appId, config);
                    } catch (RuntimeException e) {
                        GlideUtils.logWarning("NDStatistic.DataHandle", "Send data to server failed due to unexpected exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                    // Replaces any pending what 1 for the token and posts the next flush after
                    // getFlushInterval. The loop keeps going only while what 0 rounds reach this
                    // point.
                    synchronized (((DataHandle) target).url) {
                        removeMessages(1, token);
                        DataHandle dataHandle = (DataHandle) target;
                        dataHandle.postFlushDelayed(token, ((EventDataHandler) dataHandle.manager).getFlushInterval());
                    }
                }
                return;
            }
            // Same storage flow as type 0, using UserInfoDataHandler and its dbAdapter. After a
            // store it calls the sender's postFlush whatever the insert result, instead of calling
            // sendBatched.
            case 2: {
                int what = message.what;
                if (what == 0) {
                    try {
                        String token = (String) message.obj;
                        String dataString = message.getData().getString("dataString");
                        if (dataString != null) {
                            JSONObject json = new JSONObject(dataString);
                            int result;
                            UserInfoDataHandler userInfoStorage = (UserInfoDataHandler) ((TaskDispatcher) target).payload;
                            synchronized (userInfoStorage.dbAdapter) {
                                result = userInfoStorage.dbAdapter.addData(json, token);
                            }
                            if (result < 0) {
                                GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "Save data to database failed.");
                            } else {
                                GlideUtils.logInfo("NDStatistic.UserInfoDataHandle", "Data enqueued():\n" + json.toString(4));
                            }
                            ((UserInfoDataHandler) ((TaskDispatcher) target).payload).sender.postFlush(token);
                            // Returns only when a record was parsed. A null dataString falls
                            // through to the branch's final return with no flush.
                            return;
                        }
                    } catch (Exception e) {
                        // Parse and cast failures are logged, and no flush is posted for the
                        // token.
                        GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "handleData error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (what == 1) {
                    // Clears the token in the same order as type 0 what 1: uploader's
                    // front-of-queue what 3, dispatcher queue, stored rows.
                    String token = (String) message.obj;
                    EventUploader eventUploader = ((UserInfoDataHandler) ((TaskDispatcher) target).payload).sender;
                    eventUploader.getClass();
                    if (!TextUtils.isEmpty(token)) {
                        Message frontMessage = Message.obtain();
                        frontMessage.what = 3;
                        frontMessage.obj = token;
                        eventUploader.handler.sendMessageAtFrontOfQueue(frontMessage);
                    }
                    // Locks the dispatcher handler so stores and flushes still queued for this
                    // token are removed before the rows are deleted.
                    synchronized (((DataHandler) ((TaskDispatcher) target).target)) {
                        ((DataHandler) ((TaskDispatcher) target).target).removeMessages(2, token);
                        ((DataHandler) ((TaskDispatcher) target).target).removeMessages(0, token);
                    }
                    UserInfoDataHandler userInfoStorage = (UserInfoDataHandler) ((TaskDispatcher) target).payload;
                    synchronized (userInfoStorage.dbAdapter) {
                        // The delete runs under the dbAdapter lock that the what 0 insert also
                        // holds.
                        userInfoStorage.dbAdapter.removeData((String) message.obj);
                    }
                    return;
                } else if (what == 2) {
                    ((UserInfoDataHandler) ((TaskDispatcher) target).payload).sender.postFlush((String) message.obj);
                }
                return;
            }
            // Mirrors type 1 with EventUploader, StatConfig and the uploader's lock. The
            // identifier passed to send and flush is appKey instead of appId.
            case 3: {
                String token = (String) message.obj;
                Context context = ((EventUploader) target).module.context;
                JSONObject json = null;
                StatConfig config = null;
                try {
                    config = StatConfig.getInstance(context, token);
                } catch (IllegalArgumentException ignored) {
                }
                if (config == null) {
                    GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "Could found config object for token. Canceling...");
                    return;
                }
                int what = message.what;
                if (what != 0) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what != 4) {
                                if (what == 5) {
                                    try {
                                        String dataString = message.getData().getString("dataString");
                                        if (dataString != null) {
                                            JSONObject data = new JSONObject(dataString);
                                            EventUploader eventUploader = (EventUploader) target;
                                            eventUploader.getClass();
                                            if (LaunchMode.NORMAL.equals(LaunchMode.NORMAL)) {
                                                // The record is sent under config.appKey. The retry
                                                // in the catch below sends under the raw token
                                                // instead.
                                                eventUploader.module.sendData(data, config.appKey);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    } catch (Exception e) {
                                        GlideUtils.logError("NDStatistic.UserInfoDataHandle", "Exception occurred when sending message to Server: " + e.getMessage());
                                        DispatchHandler dispatchHandler = StatConfig.fileLock;
                                        if (!LaunchMode.DEBUG_ONLY.equals(LaunchMode.NORMAL)) {
                                            String dataString = message.getData().getString("dataString");
                                            if (dataString != null) {
                                                try {
                                                    json = new JSONObject(dataString);
                                                    ((EventUploader) target).module.sendData(json, token);
                                                } catch (JSONException parseError) {
                                                    parseError.printStackTrace();
                                                }
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                            try {
                                String dataString = message.getData().getString("dataString");
                                if (dataString != null) {
                                    JSONObject data = new JSONObject(dataString);
                                    // what 4 here uploads a single parsed record with the
                                    // StatConfig. Failures are logged only.
                                    EventUploader.uploadEvent((EventUploader) target, config, data);
                                }
                            } catch (Exception e) {
                                GlideUtils.logError("NDStatistic.UserInfoDataHandle", "Exception occurred when sending message to Server: " + e.getMessage());
                                return;
                            }
                        } else {
                            // Shares the lock with what 0, so pending what 0 for the token are
                            // removed atomically with respect to its send step.
                            synchronized (((EventUploader) target).lock) {
                                removeMessages(0, token);
                            }
                        }
                    } else {
                        // Empty first argument, as in type 1 what 2. Runtime failures are logged
                        // and the message ends.
                        try {
                            ((EventUploader) target).flushEvents("", config);
                        } catch (RuntimeException e) {
                            GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "Send old data failed due to unexpected exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Sends what 1 for the token to the uploader's handler, then collapses this
                    // queue's other pending what 0 for the token.
                    synchronized (((EventUploader) target).lock) {
                        Message sendingMessage = Message.obtain();
                        sendingMessage.what = 1;
                        sendingMessage.obj = token;
                        ((EventUploader) target).handler.sendMessage(sendingMessage);
                        removeMessages(0, token);
                    }
                    try {
                        EventUploader eventUploader = (EventUploader) target;
                        eventUploader.getClass();
                        // The flush uses appKey. A RuntimeException is logged and the pending what
                        // 1 is still cleared below.
                        eventUploader.flushEvents(config.appKey, config);
                    } catch (RuntimeException e) {
                        GlideUtils.logWarning("NDStatistic.UserInfoDataHandle", "Send data to server failed due to unexpected exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                    synchronized (((EventUploader) target).lock) {
                        // Unlike type 1, no delayed flush is posted here, so the next flush must
                        // come from a new what 0.
                        removeMessages(1, token);
                    }
                }
                return;
            }
            // what 0 stores message.replyTo under arg1 and what 1 removes that entry. what 2 goes
            // to serverService.sendToClients first and is then checked against the subscriber registry. Other
            // codes go to the base Handler.
            case 4: {
                int what = message.what;
                ServerService serverService = (ServerService) target;
                // Maps arg1 to a reply Messenger. Being a ConcurrentHashMap, it can be read from
                // other threads while this handler changes it.
                ConcurrentHashMap clients = serverService.clients;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            super.handleMessage(message);
                        } else {
                            serverService.sendToClients(message);
                            BaseBundle data = message.getData();
                            if (data != null) {
                                String key = data.getString("MESSENGER_UTILS");
                                // With a null key, or no subscriber for it, only the broadcast to
                                // clients happens.
                                if (key != null && SubscriberRegistry.subscribers.get(key) != null) {
                                    // The subscriber registered for this key gets the data.
                                    SubscriberRegistry.subscribers.get(key).messageCall(message.getData());
                                }
                            }
                        }
                    } else {
                        // Removing an arg1 that was never registered leaves the map unchanged.
                        clients.remove(Integer.valueOf(message.arg1));
                    }
                } else {
                    // A second registration under the same arg1 replaces the earlier Messenger.
                    clients.put(Integer.valueOf(message.arg1), message.replyTo);
                }
                return;
            }
            // what 0 resets the controller's state, then refreshes its menu view when one is
            // attached. Other codes are ignored.
            case 5:
                if (message.what == 0) {
                    FloatMenuController floatMenuController = (FloatMenuController) target;
                    FloatMenuController.resetState(floatMenuController);
                    FloatMenuView floatMenuView = floatMenuController.menuView;
                    if (floatMenuView != null) {
                        floatMenuView.refresh();
                        return;
                    }
                    return;
                }
                return;
            // Any type not handled above expects a FloatMenuView target. Only what 1 acts on it.
            default:
                if (message.what == 1) {
                    FloatMenuView floatMenuView = (FloatMenuView) target;
                    // Picks the image and scale type for the edge the view is docked to, so the
                    // image hugs that edge: FIT_END on the right, FIT_START on the left.
                    if (floatMenuView.dockedRight) {
                        floatMenuView.setImageResource(floatMenuView.rightImageRes);
                        floatMenuView.imageView.setScaleType(ImageView.ScaleType.FIT_END);
                    } else {
                        floatMenuView.setImageResource(floatMenuView.leftImageRes);
                        floatMenuView.imageView.setScaleType(ImageView.ScaleType.FIT_START);
                    }
                    // Alpha uses the 0 to 255 scale, so 177 leaves the collapsed view partly
                    // transparent. The view is marked collapsed before its layout is updated.
                    floatMenuView.setImageAlpha(177);
                    floatMenuView.expanded = false;
                    floatMenuView.updateLayout();
                    return;
                }
                return;
        }
    }

    /**
     * Takes the Looper explicitly, so the handler can run on any thread. The argument order
     * differs from the other constructor: target, then looper, then type.
     */
    public DataHandler(Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }
}
