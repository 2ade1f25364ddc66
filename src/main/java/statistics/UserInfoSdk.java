/*
 * Keeps one user-info reporter per application context and app key. The constructor queues
 * preference-loading tasks, wraps one of them in two cached values and builds the data handler.
 * autoUpload compares the version saved with the last request to the current app version. When
 * they match, it only flushes queued data and returns. Otherwise it sets StatAgent.retryCount to 1
 * on first run or 5 after a version change. When the switch value is true, it builds and sends a
 * report that carries that count through DownloadListener.buildReportJson. Finally it saves the
 * current version.
 */
package statistics;

import com.bumptech.glide.CoreUtils;

import com.bumptech.glide.GlideUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.bridge.DispatchHandler;
import app.media.TaskWrapper;
import app.report.TaskDispatcher;
import app.stat.AppHolder;
import app.stat.StatAgent;
import app.stat.StatReporter;
import dates.EventValidator;
import prefs.PrefsValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoSdk {
    /**
     * Static and shared by every instance; only the first constructor call submits it.
     */
    public static FutureTask initTask;
    /**
     * Its target is cast to AppHolder in autoUpload to reach the application.
     */
    public final DispatchHandler storage;
    public final StatReporter sessionInfo;
    public final PrefsValue switchCache;
    public final PrefsValue dataCache;
    public final StatConfig statConfig;
    public static final HashMap instances = new HashMap();
    public static final DispatchHandler prefsLock = new DispatchHandler(6);
    public final UserInfoDataHandler dataHandler;
    public TaskWrapper deviceInfo;

    public UserInfoSdk(DispatchHandler storage, StatConfig config, StatReporter reporter) {
        this.storage = storage;
        this.sessionInfo = reporter;
        this.statConfig = config;
        Context appContext = config.appContext;
        if (initTask == null) {
            // The unsuffixed task is submitted once per process and is not tied to any app key.
            initTask = prefsLock.submitTask(appContext, "com.wedobest.nduserinfo");
        }
        // Both caches read from the same per-key preferences task, using indices 0 and 1.
        FutureTask task = prefsLock.submitTask(appContext, "com.wedobest.nduserinfo_" + config.appKey);
        this.switchCache = new PrefsValue(task, 0);
        this.dataCache = new PrefsValue(task, 1);
        SystemInfo.getInstance(appContext);
        this.dataHandler = new UserInfoDataHandler(this, appContext);
        Locale locale = Locale.CHINA;
        GlideUtils.logInfo("NDStatistic.NDUserInfoSDK", "NDUserInfoSDK Initialized with Version : 1.0.0-familyPlan, Launch Mode: NORMAL");
    }

    public static UserInfoSdk getInstance(DispatchHandler storage, StatConfig config, StatReporter reporter) {
        UserInfoSdk sdk;
        HashMap storeMap = instances;
        // Creation and caching happen under one lock, so concurrent callers for the same context
        // and key share an instance.
        synchronized (storeMap) {
            Map appMap = (Map) storeMap.get(config.appContext);
            if (appMap == null) {
                appMap = new HashMap();
                storeMap.put(config.appContext, appMap);
                // ErrorReporter is initialized once per application context, when the first instance
                // for that context is created.
                ErrorReporter errorReporter = ErrorReporter.getInstance(config.appContext);
                errorReporter.init();
            }
            sdk = (UserInfoSdk) appMap.get(config.appKey);
            if (sdk == null) {
                sdk = new UserInfoSdk(storage, config, reporter);
                appMap.put(config.appKey, sdk);
            }
        }
        return sdk;
    }

    /**
     * Each call generates a fresh random UUID, so every report carries a distinct "_uuid".
     */
    public final void addUserFields(JSONObject jsonObject) throws JSONException {
        String userId = UUID.randomUUID().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        StatConfig config = this.statConfig;
        TimeZone timeZone;
        // The zone is read under the config's lock; a null zone falls back to the device default.
        synchronized (config) {
            timeZone = config.timeZone;
            if (timeZone == null)
                timeZone = TimeZone.getDefault();
        }
        simpleDateFormat.setTimeZone(timeZone);
        String timeNow = simpleDateFormat.format(new Date());
        // report_type 1 marks these records as user reports.
        jsonObject.put("report_type", 1);
        jsonObject.put("_uuid", userId);
        jsonObject.put("_user_time", timeNow);
    }

    /**
     * StatAgent.prefs is opened lazily and shared with other code through the static field.
     */
    public final void autoUpload() {
        Context application = ((AppHolder) this.dataHandler.owner.storage.target).application;
        if (StatAgent.prefs == null) {
            StatAgent.prefs = application.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        String requestVersion = StatAgent.prefs.getString("Request_Version_Key", null);
        String appVersion = SystemInfo.getInstance(application).appVersion;
        // No saved version means a first request, so the count that buildReportJson later reads is
        // 1.
        if (requestVersion == null) {
            StatAgent.retryCount = 1;
        } else if (requestVersion.equals(appVersion)) {
            // Same app version as the last request: only flush what is already queued.
            UserInfoDataHandler handler = this.dataHandler;
            String appKey = this.statConfig.appKey;
            TaskDispatcher dispatcher = handler.messageHandler;
            Handler target = (DataHandler) dispatcher.target;
            // A pending what=0 message for this key turns into a what=2 message on the same
            // handler; otherwise the uploader flushes directly. Either way the method returns
            // here, skipping the new report and the version write.
            if (target.hasMessages(0, appKey)) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = appKey;
                target.sendMessage(message);
                return;
            } else {
                UserInfoDataHandler payload = (UserInfoDataHandler) dispatcher.payload;
                payload.sender.postFlush(appKey);
                return;
            }
        } else {
            // Version changed since the last request. For example, saved "1.0" and current "1.1"
            // set the count to 5, send a report and store "1.1", so the next call takes the flush
            // branch.
            StatAgent.retryCount = 5;
        }
        // The report is built only when switchCache's cached value is true. The log and the version
        // update below run either way.
        boolean enabled = (Boolean) this.switchCache.getCachedValue();
        if (enabled) {
            JSONObject properties = new JSONObject();
            JSONObject savedProperties;
            // The saved properties are read under the dataCache lock.
            synchronized (this.dataCache) {
                savedProperties = (JSONObject) this.dataCache.getCachedValue();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                CoreUtils.copyJsonWithDates(savedProperties, properties);
                TaskWrapper deviceInfo = this.deviceInfo;
                // When deviceInfo is null, nothing is added, and an empty object still goes to
                // sendData.
                if (deviceInfo != null) {
                    JSONObject deviceProperties = deviceInfo.buildDeviceInfo();
                    // Device properties are merged only if they pass validation; the properties,
                    // user fields and report fields are added either way.
                    if (EventValidator.checkProperties(deviceProperties)) {
                        CoreUtils.copyJsonWithDates(deviceProperties, properties);
                    }
                    jsonObject.put("properties", properties);
                    addUserFields(jsonObject);
                    // This reads and resets the retryCount set earlier in this call.
                    JSONObject reportJson = DownloadListener.getInstance().buildReportJson();
                    if (reportJson != null) {
                        CoreUtils.copyJsonWithDates(reportJson, jsonObject);
                    }
                }
            } catch (Exception e) {
                // Any exception is printed, and whatever was built so far is still sent.
                e.printStackTrace();
            }
            this.dataHandler.sendData(jsonObject, this.statConfig.appKey);
        }
        GlideUtils.logInfo("NDStatistic.NDUserInfoSDK", "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
        Context currentApplication = ((AppHolder) this.dataHandler.owner.storage.target).application;
        if (StatAgent.prefs == null) {
            StatAgent.prefs = currentApplication.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        String savedVersion = StatAgent.prefs.getString("Request_Version_Key", null);
        String currentVersion = SystemInfo.getInstance(currentApplication).appVersion;
        // The version is written only when it differs. apply() persists it asynchronously.
        if (savedVersion == null || !savedVersion.equals(currentVersion)) {
            if (StatAgent.prefs == null) {
                StatAgent.prefs = currentApplication.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
            }
            StatAgent.prefs.edit().putString("Request_Version_Key", currentVersion).apply();
        }
    }
}
