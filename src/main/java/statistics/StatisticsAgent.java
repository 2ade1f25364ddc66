/*
 * A singleton statistics agent with three jobs. getCalibratedTime estimates server time from two
 * values persisted in the APP_PARAM preferences. buildDeviceInfo assembles device and install
 * properties. track builds a "testEvent" record from the caller's properties and hands it to the
 * analytics data handler. buildDeviceInfo needs appHolder, getCalibratedTime needs extraHelper and
 * track needs analytics; while any of these is null, the matching method does nothing useful.
 * track calls getCalibratedTime on the singleton, so the calibration it attaches depends on that
 * instance's extraHelper.
 */
package statistics;

import com.bumptech.glide.CoreUtils;

import com.bumptech.glide.GlideUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.unity3d.player.GameApplication;

import app.device.DeviceInfoKt;
import app.media.AppHelper;
import app.remoteconfig.ConfigStore;
import app.stat.AppHolder;
import app.stat.StatAgent;
import dates.EventValidator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsAgent {
    public static StatisticsAgent instance;
    public AppHolder appHolder;
    public Integer cachedDynamicTime;
    public Integer sendBulkSize;
    public AppHelper helper;
    /**
     * Null before initialization, which makes track log an error and send nothing.
     */
    public NDAnalytics analytics;
    /**
     * getCalibratedTime only checks it against null.
     */
    public AppHelper extraHelper;

    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    // Stored server time advanced by the elapsed realtime since it was saved; stale values are reset.
    public final long getCalibratedTime() {
        // Returns 0 when extraHelper is null, no server time is stored, or the stored base is
        // unusable. Callers treat 0 as meaning no calibrated time.
        if (this.extraHelper != null) {
            ConfigStore configStore = ConfigStore.getInstance();
            // Loaded from preferences only on first use. The value is kept in ConfigStore, so
            // later calls skip the disk read until it is reset.
            if (configStore.serverTime == null) {
                AppHelper.getInstance();
                Context context = (GameApplication) ConfigStore.callbackHolder.application;
                configStore.serverTime = context.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE).getLong("DBT_ServerTimeKey", 0L);
            }
            long serverTime = configStore.serverTime;
            // A stored zero means no server time was ever saved, so the method returns 0 without
            // touching the elapsed base.
            if (serverTime != 0) {
                long now = SystemClock.elapsedRealtime();
                // Same lazy load as above, here for the elapsed-realtime reading taken when the
                // server time was saved.
                if (configStore.dynamicServerTime == null) {
                    AppHelper.getInstance();
                    Context context = (GameApplication) ConfigStore.callbackHolder.application;
                    configStore.dynamicServerTime = context.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE).getLong("DBT_DynamicServerTimeKey", 0L);
                }
                long elapsedBase = configStore.dynamicServerTime;
                // The base must be nonzero and not ahead of now. elapsedRealtime restarts at boot,
                // so a base larger than now means the device rebooted since it was saved. For
                // example, a base of 50,000 and a now of 80,000 add 30,000 ms to the stored server
                // time.
                if (elapsedBase != 0 && elapsedBase <= now) {
                    return serverTime + (now - elapsedBase);
                }
                // Clearing both values in memory and in preferences means later calls stop at the
                // zero check until new values are stored.
                configStore.dynamicServerTime = configStore.serverTime = 0L;
                AppHelper.getInstance();
                AppHelper.putLongParam((GameApplication) ConfigStore.callbackHolder.application, "DBT_ServerTimeKey", 0L);
                AppHelper.getInstance();
                AppHelper.putLongParam((GameApplication) ConfigStore.callbackHolder.application, "DBT_DynamicServerTimeKey", 0L);
            }
        }
        return 0L;
    }

    /**
     * Returns null while appHolder is unset. Both dates use the fixed Asia/Shanghai zone, so "_date"
     * is the day there, not the device's local day.
     */
    public final JSONObject buildDeviceInfo() {
        AppHolder appHolder = this.appHolder;
        if (appHolder != null) {
            // The date formatter gets the zone here and the time formatter at the later
            // setTimeZone call. Both must be set before format, or the device zone would be used.
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            Locale locale = Locale.CHINA;
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", locale);
            dateFormat.setTimeZone(timeZone);
            String currentDate = dateFormat.format(new Date());
            DateFormat timeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", locale);
            GameApplication application = appHolder.application;
            long installTime = DeviceInfoKt.getFirstInstallTime(application);
            timeFormat.setTimeZone(timeZone);
            // The first install time is formatted in the same fixed zone, with seconds.
            String firstInstallTime = timeFormat.format(new Date(installTime));
            JSONObject data = new JSONObject();
            try {
                // The extras are copied first, so the fixed keys put afterwards replace any
                // same-named extra.
                CoreUtils.copyJsonWithDates(StatAgent.extras, data);
                data.put("_date", currentDate);
                data.put("_oaid", "");
                data.put("_inst_ver", DeviceInfoKt.getInstallVersion(application));
                data.put("_fst_time", firstInstallTime);
                data.put("_gaid", "");
                data.put("afid", "");
                data.put("afsource", "");
                data.put("afcampaign", "");
                data.put("afsite", "");
                data.put("_chnl_ab", "");
                return data;
            } catch (JSONException e) {
                // A JSONException returns whatever was filled so far instead of null.
                e.printStackTrace();
                return data;
            }
        }
        return null;
    }

    /**
     * Sends one event whose name is fixed to "testEvent". The given properties are the event's
     * public properties.
     */
    public final void track(JSONObject propertiesObject) {
        NDAnalytics analytics = this.analytics;
        if (analytics != null) {
            // A disabled analytics instance drops the event without logging anything.
            if (analytics.isDisabled()) {
                return;
            }
            if (!TextUtils.isEmpty("track")) {
                // A failed name check only logs a warning; processing continues.
                if (!EventValidator.namePattern.matcher("testEvent").matches()) {
                    GlideUtils.logWarning("NDStatistic.NDAnalyticsSDK", "Event name[" + "testEvent" + "] is invalid. Event name must be string that starts with English letter, and contains letter, number, and '_'. The max length of the event name is 50.");
                }
                // Invalid properties skip the whole send and reach the warning at the end of the
                // branch.
                if (EventValidator.checkProperties(propertiesObject)) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
                        // The event time uses the analytics config's zone, not the fixed zone used
                        // by buildDeviceInfo.
                        simpleDateFormat.setTimeZone(analytics.sdkConfig.getTimeZone());
                        String timeString = simpleDateFormat.format(new Date());
                        long calibratedTime = StatisticsAgent.getInstance().getCalibratedTime();
                        // A zero from getCalibratedTime means no calibration, so
                        // "_calibration_time" is left out.
                        String requestString = calibratedTime != 0 ? simpleDateFormat.format(new Date(calibratedTime)) : null;
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("_event_time", timeString);
                        if (requestString != null) {
                            dataJson.put("_calibration_time", requestString);
                        }
                        dataJson.put("_event_name", "testEvent");
                        JSONObject publicPropJson = propertiesObject;
                        JSONObject sPublicPropJson = new JSONObject();
                        Iterator<String> iter = publicPropJson.keys();
                        while (iter.hasNext()) {
                            String next = iter.next();
                            // Keys whose value is null or JSONObject.NULL are dropped from the
                            // copy.
                            if (!publicPropJson.isNull(next)) {
                                sPublicPropJson.put(next, publicPropJson.get(next));
                            }
                        }
                        JSONObject fullJson = new JSONObject();
                        // The readData() properties go in first and the caller's filtered
                        // properties second, so the caller's values land last in fullJson.
                        CoreUtils.copyJsonWithDates(analytics.readData(), fullJson);
                        CoreUtils.copyJsonWithDates(sPublicPropJson, fullJson);
                        // Any pending session entry for this event name is removed under the
                        // sessions lock before the event is queued.
                        synchronized (analytics.sessions) {
                            analytics.sessions.remove("testEvent");
                        }
                        dataJson.put("properties", fullJson);
                        // On this branch the event is queued as a what=5 message carrying the app
                        // key and the serialized JSON, instead of going through sendData.
                        if (LaunchMode.DEBUG_ONLY.equals(LaunchMode.NORMAL) || LaunchMode.DEBUG.equals(LaunchMode.NORMAL)) {
                            EventDataHandler dataHandler = analytics.dataHandler;
                            String appKey = analytics.sdkConfig.appId;
                            DataHandle worker = dataHandler.worker;
                            Message message = Message.obtain();
                            message.what = 5;
                            message.obj = appKey;
                            Bundle bundle = new Bundle();
                            bundle.putString("dataString", dataJson.toString());
                            message.setData(bundle);
                            ((DataHandler) worker.method).sendMessage(message);
                            return;
                        }
                        // Normal path: the handler itself packages and queues the record for the
                        // analytics app id.
                        analytics.dataHandler.sendData(dataJson, analytics.sdkConfig.appId);
                        return;
                    } catch (Exception e) {
                        GlideUtils.logWarning("NDStatistic.NDAnalyticsSDK", "Exception occurred in track data: track: " + propertiesObject);
                        e.printStackTrace();
                        return;
                    }
                }
                GlideUtils.logWarning("NDStatistic.NDAnalyticsSDK", "The data will not be tracked due to properties checking failure: " + propertiesObject.toString());
                return;
            }
            GlideUtils.logDebugWithCaller("NDStatistic.NDAnalyticsSDK", "EventType could not be empty");
            return;
        }
        // Reached only when analytics is null, that is, before initialization.
        GlideUtils.logError("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
    }
}
