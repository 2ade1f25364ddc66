/*
 * Holds the parts of an HTTP request and also drives statistics uploads. flushData reads up to 30
 * queued events at a time from the event database and wraps them with device fields, a fresh _uuid
 * and a serial. It saves that post in RequestFailCache, sends it through a StatReporter and then
 * deletes the rows it covered. A post that fails with ServiceException or IOException stays cached
 * and is resent with retry=1 on the next flush, before any new batch is built. postFlush and
 * postFlushDelayed queue flush messages on a handler. Each untyped field is cast to the type the
 * calling method needs, so a method works only when the field holds that type.
 */
package statistics;

import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.UUID;

import app.media.AppHelper;
import com.bumptech.glide.GlideUtils;
import com.bumptech.glide.CoreUtils;
import dates.ServiceException;
import okhttp3.HttpUrl;
import okhttp3.Headers;
import okhttp3.internal.http.HttpMethod;
import okhttp3.Request;
import okhttp3.RequestBody;
import app.stat.StatReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataHandle
{
    /**
     * Read as the HTTP method string by setMethod and buildRequest, and as the DataHandler that
     * postFlush and postFlushDelayed send messages to.
     */
    public Object method;
    /**
     * A Headers.Builder for the header methods and buildRequest, and the StatReporter through
     * which upload and flushData send.
     */
    public Object sender;
    /**
     * The HttpUrl target for buildRequest; postFlush and postFlushDelayed also lock on this
     * object, so it must be non-null before they run.
     */
    public Object url;

    /**
     * The RequestBody for buildRequest and setMethod, and the JSONObject whose screen and model
     * fields addDeviceInfo copies.
     */
    public Object deviceInfo;

    /**
     * The request tag for buildRequest, and the EventDataHandler that supplies the context,
     * database and system info while flushing.
     */
    public Object manager;

    /**
     * Defaults to GET with an empty header builder; url stays null, so buildRequest throws until
     * setUrl is called.
     */
    public DataHandle()
    {
        method = "GET";
        sender = new Headers.Builder();
    }

    /**
     * Starts from request: its url, method, headers, body and tag.
     */
    public DataHandle(Request request)
    {
        url = request.url();
        method = request.method();
        sender = request.headers().newBuilder();
        deviceInfo = request.body();
        manager = request.tag();
    }

    /**
     * Sends one message straight away without the database: msg becomes a one-element "data"
     * array, device fields come from handle.deviceInfo, and the call waits on config's lock before
     * reporting. Nothing is sent when appId is empty, and nothing is stored in RequestFailCache,
     * so a failed send is not retried.
     */
    public static void upload(DataHandle handle,SDKConfig config, JSONObject msg) throws IOException, JSONException {
        if (TextUtils.isEmpty(config.appId))
            return;

        JSONArray dataArray = new JSONArray();
        dataArray.put(msg);
        JSONObject postObj = new JSONObject();
        postObj.put("data", dataArray);
        handle.addDeviceInfo(postObj);

        String data = postObj.toString();
        StatReporter reporter = (StatReporter) handle.sender;
        String reportUrl = config.reportUrl;
        config.waitForLock();
        reporter.report(reportUrl, data);

        String responseBody = "{code:0}";

        // The logged code is read from the literal above, not from the reporter; org.json accepts
        // the unquoted key and getString turns the number 0 into "0".
        JSONObject json = new JSONObject(responseBody);
        String code = json.getString("code");
        GlideUtils.logInfo("NDStatistic.DataHandle", "ret code: " + code + ", upload message:\n" + postObj.toString(4));
    }

    /**
     * Builds the request.
     *
     * @throws IllegalStateException if {@code url == null}.
     */
    public Request buildRequest()
    {
        if (url == null)
            throw new IllegalStateException("url == null");
        // A non-null tag is stored under the Object.class key; a null tag gives an empty map, so
        // the request has no tag.
        return new Request((HttpUrl) url, (String) method, ((Headers.Builder) sender).build(), (RequestBody) deviceInfo, manager == null ? java.util.Collections.emptyMap() : java.util.Collections.singletonMap(Object.class, manager));
    }

    /**
     * 去掉报文中当前版本的版本号字段，保留旧版本事件的版本号
     */
    public String filterAppVersion(String dataJson) {
        String data = dataJson;
        String info;
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        // Matches the exact key-value pair, so version 2.1 gives "_app_ver":"2.1". For
        // [{"a":1,"_app_ver":"2.1"}] the first replace removes the pair with its leading comma,
        // giving [{"a":1}], which is returned because no _app_ver is left. A pair that opens its
        // object is removed only by the second replace, along with its trailing comma. manager
        // must hold an EventDataHandler.
        String scanVersion = "\"_app_ver\":\"" + SystemInfo.getInstance(((EventDataHandler) manager).context).appVersion + "\"";
        if (data.contains(scanVersion)) {
            data = data.replace("," + scanVersion, "");
            if (!data.contains("_app_ver")) {
                return data;
            }
            if (data.contains(scanVersion)) {
                data = data.replace(scanVersion+",", "");
            }
            if (!data.contains("_app_ver")) {
                return data;
            }
            // Reached when pairs for other versions remain after the current one is removed; those
            // are kept and only a note is logged.
            info = "【注意】当前报文中包含旧版本的的数据，保留旧版本事件的版本号";
        } else {
            // Data without the current version's pair is returned as it is.
            info = "【注意】当前正在处理旧版本的的数据上报，保留旧版本事件的版本号";
        }
        GlideUtils.logInfo("NDStatistic.DataHandle", info);
        return data;
    }

    /**
     * Headers.Builder.add appends, so a repeated name keeps every value; removeHeader drops all
     * values for a name.
     */
    public void addHeader(String name, String value)
    {
        ((Headers.Builder) sender).add(name, value);
    }

    /**
     * device.get throws JSONException when a key is missing, leaving postObj partly filled.
     * flushData lets that exception reach its JSONException handler, which drops the batch. The
     * type and network values are fixed here whatever the device is.
     */
    public void addDeviceInfo(JSONObject postObj) throws JSONException {
        JSONObject device = (JSONObject) deviceInfo;
        postObj.put("_scr_width", device.get("_scr_width"));
        postObj.put("_scr_height", device.get("_scr_height"));
        postObj.put("_dev_model", device.get("_dev_model"));
        postObj.put("_dev_type", 1);
        postObj.put("_os_type", 1);

        postObj.put("_network_type", "NULL");
    }

    /**
     * Queues an immediate what=0 message carrying token unless a what=1 message for the same token
     * is pending. A pending delayed what=0 does not block it, so an immediate flush can run ahead
     * of a scheduled one. Nothing is sent when method is null.
     */
    public void postFlush(String token)
    {
        synchronized (url)
        {
            if(((DataHandler) method) != null && !((DataHandler) method).hasMessages(1, token))
            {
                Message m = Message.obtain();
                m.what = 0;
                m.obj = token;

                ((DataHandler) method).sendMessage(m);
            }
        }
    }

    /**
     * Skips when either a what=0 or a what=1 message for token is already queued, so repeated
     * calls keep one scheduled flush instead of stacking them. For example, calls at 0 ms and 100
     * ms with a 5000 ms delay queue a single message.
     */
    public void postFlushDelayed(String token, long delay)
    {
        synchronized (url)
        {
            if(((DataHandler) method) != null && !((DataHandler) method).hasMessages(0, token) &&
                    !((DataHandler) method).hasMessages(1, token))
            {
                Message m = Message.obtain();
                m.what = 0;
                m.obj = token;

                // An IllegalStateException while sending is logged as a warning and not rethrown.
                try {
                    ((DataHandler) method).sendMessageDelayed(m, delay);
                } catch (IllegalStateException e) {
                    GlideUtils.logWarning("NDStatistic.DataHandle", "The app might be quiting: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Sets the HTTP method and the request body.
     *
     * @throws IllegalArgumentException
     *             if method is empty, or the body does not fit the method
     */
    public void setMethod(String method, RequestBody body)
    {
        if (method == null || method.length() == 0)
        {
            throw new IllegalArgumentException("method == null || method.length() == 0");
        }
        // For example, ("GET", body) fails permitsRequestBody, ("POST", null) fails
        // requiresRequestBody, and ("DELETE", null) passes both checks.
        if (body != null && !HttpMethod.permitsRequestBody(method))
        {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        if (body == null && HttpMethod.requiresRequestBody(method))
        {
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        }
        // Both fields are assigned only after every check passes, so a rejected call leaves the
        // earlier method and body in place.
        this.method = method;
        this.deviceInfo = body;
    }

    /**
     * Runs only when appId is set and config.isDebugEnabled() is true. Each pass of the loop sends
     * one batch: either the cached failed post or a new one built from up to 30 events.
     */
    public void flushData(String token ,SDKConfig config)
    {
        // 循环读取数据库中的事件，打包后上报，直到没有剩余事件
        if(TextUtils.isEmpty(config.appId))
        {
            return;
        }

        if(config.isDebugEnabled())
        {
            try
            {
                // Exceptions from the network or readiness checks are printed and the flush goes
                // on; only a definite disconnect returns early.
                if (!((EventDataHandler) manager).systemInfo.isNetworkConnected())
                {
                    return;
                }

                config.isReady();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            while (true) {
                String[] eventsData;
                // Reads hold the database object's lock, the same lock removeEvents takes below.
                synchronized (EventDataHandler.getDatabase((EventDataHandler) manager)) {
                    eventsData = EventDataHandler.getDatabase((EventDataHandler) manager).readEvents(30, token);
                }

                // Null means no events are stored for token; otherwise element 0 is the batch's
                // last id and element 1 is its JSON array text.
                if (eventsData == null) {
                    return;
                }
                String lastId = eventsData[0];
                String rawMessage = eventsData[1];

                // 获取上次失败的请求 DBId
                String lastFailId = RequestFailCache.getUuid(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)));
                // A non-null stored uuid means the previous post never completed. In that case the
                // batch just read is not sent, and the cached post is sent instead.
                boolean hasLastFail = (lastFailId != null);
                String logStr;
                if(!hasLastFail){
                    // This batch's last id is recorded before sending, so if the send fails the
                    // next flush knows which rows the cached post covers.
                    RequestFailCache.setUuid(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)),lastId);
                    logStr = String.format(Locale.CHINA, "Update Local Request Local DB_LAST_ID Flag == " + lastId);
                } else {
                    logStr = String.format(Locale.CHINA, "Get Last Fail Request DB_LAST_ID == " + lastFailId);
                }
                GlideUtils.logInfo("NDStatistic.DataHandle",logStr);
                int eventsRemoveCount = 0;

                boolean deleteEvents = false;
                try {
                    String postData = null;
                    JSONObject postJson;

                    // 上次请求失败，重新发送上次保存的消息
                    if (hasLastFail)
                    {
                        String requestUuid = RequestFailCache.getAppId(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)));
                        postData = RequestFailCache.getToken(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)));

                        GlideUtils.logInfo("NDStatistic.DataHandle", String.format(Locale.CHINA,"Get Last Fail Request Local UUID == " + requestUuid));

                        // The cached text is resent with retry=1 added, keeping the data and _uuid
                        // of the first attempt.
                        postJson = new JSONObject(postData);
                        postJson.put("retry", 1);

                        GlideUtils.logInfo("NDStatistic.DataHandle", "Before send to Server. Get last Fail Post, upload message:\n" + postJson.toString(4));
                    }
                    else
                    {
                        if (config.isEnabled())
                            rawMessage = filterAppVersion(rawMessage);

                        JSONArray data;
                        try {
                            data = new JSONArray(rawMessage);
                        } catch (JSONException e) {
                            GlideUtils.logWarning("NDStatistic.DataHandle", "The filter data is invalid: " + rawMessage);
                            throw e;
                        }


                        JSONObject postObj = new JSONObject();
                        try {
                            postObj.put("data", data);
                            addDeviceInfo(postObj);
                            // Each new post gets its own UUID, saved with setAppId so a resend can
                            // log the same id.
                            String requestUuid = UUID.randomUUID().toString();
                            postObj.put("_uuid", requestUuid);
                            postObj.put("serial", RequestFailCache.getLocalSerial(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager))));
                            RequestFailCache.setAppId(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)),requestUuid);
                            GlideUtils.logInfo("NDStatistic.DataHandle", String.format(Locale.CHINA,
                                    "Update Local Request Local UUID == " + requestUuid));

                            JSONObject obj = StatisticsAgent.getInstance().buildDeviceInfo();
                            if (obj != null) {
                                CoreUtils.copyJsonWithDates(obj, postObj);
                            }
                        } catch (JSONException e) {
                            GlideUtils.logWarning("NDStatistic.DataHandle", "Invalid data: " + postObj.toString());
                            throw e;
                        }

                        // The post is saved before the network call. If the send fails with
                        // ServiceException or IOException, the next flush resends this exact text.
                        RequestFailCache.setToken(RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)),postObj.toString());
                        GlideUtils.logInfo("NDStatistic.DataHandle", "Update Local Request Post Data");
                        RequestFailCache.getInstance(EventDataHandler.getContext((EventDataHandler) manager)).report(new AppHelper(10));

                        postJson = postObj;
                    }
                    // Once deleteEvents is true, only a ServiceException or IOException keeps the
                    // batch.
                    postData = postJson.toString();

                    // From here on the batch is deleted unless posting fails with ServiceException or IOException.
                    deleteEvents = true;

                    StatReporter reporter = (StatReporter) sender;
                    String reportUrl = config.reportUrl;
                    // Waits on config's lock before reporting, as upload does.
                    config.waitForLock();
                    reporter.report(reportUrl, postData);

                    String response = "{code:0}";
                    JSONObject jsonObj = new JSONObject(response);
                    GlideUtils.logInfo("NDStatistic.DataHandle", "ret code: " + jsonObj.getString("code") + ", upload message:\n" + postJson.toString(4));
                } catch (ServiceException e) {
                    String errMsg = "Cannot post message to " + config.reportUrl;
                    if (!TextUtils.isEmpty(errMsg)) {
                        GlideUtils.logError("NDStatistic.DataHandle", errMsg);
                    }
                    deleteEvents = false;
                } catch (MalformedURLException e) {
                    String errMsg = "Cannot interpret " + config.reportUrl + " as a URL. The data will be deleted.";
                    if (!TextUtils.isEmpty(errMsg)) {
                        GlideUtils.logError("NDStatistic.DataHandle", errMsg);
                    }
                } catch (IOException e) {
                    String errMsg = "Cannot post message to server,because 【 " + e.getMessage() + "】";
                    if (!TextUtils.isEmpty(errMsg)) {
                        GlideUtils.logError("NDStatistic.DataHandle", errMsg);
                    }
                    deleteEvents = false;
                } catch (JSONException e) {
                    String errMsg = "Cannot post message due to JSONException, the data will be deleted";
                    if (!TextUtils.isEmpty(errMsg)) {
                        GlideUtils.logError("NDStatistic.DataHandle", errMsg);
                    }
                    deleteEvents = true;
                } finally {
                    if (deleteEvents) {
                        // For a resent post, lastFailId, the id saved when that post was built, is
                        // passed to removeEvents instead of this read's lastId.
                        if (hasLastFail) {
                            GlideUtils.logInfo("NDStatistic.DataHandle", String.format(Locale.CHINA, "Request Success，Empty DB Use Last Fail Request DBID == " + lastFailId));
                            lastId = lastFailId;
                        }

                        synchronized (EventDataHandler.getDatabase((EventDataHandler) manager)) {
                            eventsRemoveCount = EventDataHandler.getDatabase((EventDataHandler) manager).removeEvents(lastId, token);
                        }
                        // Clearing the cache after deleting makes the next pass build a new post.
                        resetLocalState();
                        GlideUtils.logInfo("NDStatistic.DataHandle", String.format(Locale.CHINA,"Events flushed. [left = %d]", eventsRemoveCount));
                    }
                }

                // A failed send leaves eventsRemoveCount at 0, so the loop stops instead of
                // retrying at once; it continues only while removeEvents returns a positive count.
                if (eventsRemoveCount <= 0) {
                    break;
                }
            }
        }
    }

    public void removeHeader(String name)
    {
        ((Headers.Builder) sender).removeAll(name);
    }

    /**
     * Sets the URL target of this request.
     *
     * @throws IllegalArgumentException
     *             if {@code url} is not a valid HTTP or HTTPS URL.
     */
    public void setUrl(String url)
    {
        if (url == null)
        throw new IllegalArgumentException("url == null");

        // Silently replace web socket URLs with HTTP URLs.
        if (url.regionMatches(true, 0, "ws:", 0, 3))
        {
            url = "http:" + url.substring(3);
        }
        else if (url.regionMatches(true, 0, "wss:", 0, 4))
        {
            url = "https:" + url.substring(4);
        }

        // parse() returns null when the URL cannot be built
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null)
            throw new IllegalArgumentException("unexpected url: " + url);
        this.url = httpUrl;
    }

    /**
     * Clears the cached uuid, appId and token, and writes null under NDRequestFailDataKey, so a
     * later flush finds no failed post. It then flips localSerial, "1" to "0" and any other value
     * to "1", and persists it.
     */
    public void resetLocalState() {
        EventDataHandler handler = (EventDataHandler) manager;
        RequestFailCache cache = RequestFailCache.getInstance(handler.context);
        cache.uuid = null;
        cache.appId = null;
        cache.token = null;

        cache.putString("NDRequestFailDataKey", null);

        RequestFailCache cache2 = RequestFailCache.getInstance(handler.context);
        if (cache2.localSerial.equals("1")) {
            cache2.localSerial = "0";
        } else {
            cache2.localSerial = "1";
        }
        cache2.putString("NDRequestLocalSerialKey", cache2.localSerial);
    }

    /**
     * Leaves every field null, so buildRequest and the header methods fail until the fields are
     * set.
     */
    public DataHandle(int mode) {}

}
