/*
 * Sets up the statistics and remote-config SDKs when the process starts. onCreate first builds a
 * StatConfig and a JSONObject of device fields and stores both in static StatAgent state. When
 * debug is off, it then wires the statistics agent with a holder, a reporter and an analytics
 * instance started on a Shanghai-time config, and afterwards calls StatAgent.init. Next it hands
 * an HttpManager to ConfigManager and builds a map of device and install fields, which a
 * single-thread scheduled executor passes to a ConfigPoller every five seconds. Both
 * receiver-registration overloads end in one call that passes RECEIVER_NOT_EXPORTED in place of
 * the caller's flags.
 */
package com.unity3d.player;

import com.bumptech.glide.GlideUtils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.pdragon.common.UserAppEnv;
import app.device.DeviceInfoKt;
import app.media.AppHelper;
import app.media.TaskWrapper;
import app.net.HttpManager;
import app.bridge.ReportSession;
import app.remoteconfig.ConfigManager;
import app.remoteconfig.ConfigPoller;
import app.remoteconfig.ConfigStore;
import app.stat.AppHolder;
import app.stat.StatAgent;
import app.stat.StatConfig;
import app.stat.StatReporter;
import statistics.NDAnalytics;
import statistics.SDKConfig;
import statistics.StatisticsAgent;
import statistics.SystemInfo;
import thread.OnlineConfigThreadFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends Application {

    /**
     * Assigned at the start of onCreate and also stored in StatAgent.config, so both names refer
     * to the same object.
     */
    public static StatConfig builder;

    @Override
    public void onCreate() {

        super.onCreate();

        builder = new StatConfig();
        builder.serverUrl = "https://event.company.example:8607";
        builder.serverUrlV2 = "https://event.company.example:8607";
        builder.dbtId = SDKID.DBTId;
        builder.appKey = "CHANNEL";

        StatAgent.logHelper("正式初始化SDK");

        UserAppEnv.init();

        // Must be set before the extras block below, which reads dbtId and appKey back through
        // StatAgent.config.
        StatAgent.config = builder;
        Map info = SystemInfo.getInstance(this).deviceInfo;
        TimeZone timeZone = TimeZone.getDefault();
        int rawOffset = timeZone.getRawOffset();
        // The raw offset excludes daylight saving time and goes from milliseconds to minutes, then
        // to hours as a float. For example, UTC+5:30 is 19,800,000 ms, which becomes 330 minutes
        // and then 5.5.
        float zone_offset = 1.0f * TimeUnit.MINUTES.convert(rawOffset, TimeUnit.MILLISECONDS);
        zone_offset = zone_offset / 60;
        JSONObject extras = new JSONObject();
        try {
            extras.put("_dbt_id", StatAgent.config.dbtId);
            extras.put("_dev_id", DeviceInfoKt.getDeviceId(this));
            extras.put("_user_id", "");
            extras.put("_mfr", info.get("_mfr"));
            extras.put("_brand", info.get("_brand"));
            extras.put("_ori_chnl", StatAgent.config.appKey);
            extras.put("_chnl2_flag", "");
            extras.put("_chnl", "");
            extras.put("_pkg", getApplicationInfo().packageName);
            extras.put("_mac", "");
            extras.put("_ad_id", "");
            extras.put("_imei", "");
            extras.put("_imsi", "");
            extras.put("_devsn", "");
            extras.put("_andr_id", "");
            extras.put("_zone_offset", zone_offset);
            // App version, OS version and carrier are added only when the v3 API is in use.
            if (StatAgent.isApiV3()) {
                extras.put("_app_ver", SystemInfo.getInstance(this).appVersion);
                extras.put("_os_ver", info.get("_os_ver"));
                extras.put("_carrier", info.get("_carrier"));
            }
            extras.put("_chnl_flag", "");
            extras.put("_chnl_country", "");
            extras.put("_chnl_azb", "");
            extras.put("_chnl_ab", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatAgent.extras = extras;

        // A null flag is treated as off, so the setup block below runs unless debug was turned on
        // before onCreate.
        if (StatAgent.debugEnabled == null) {
            StatAgent.debugEnabled = false;
        }

        if (!StatAgent.debugEnabled) {
            GlideUtils.debugEnabled = false;

            if (!StatAgent.isApiV3()) {
                SDKConfig config = SDKConfig.getInstance(this);
                if (config != null) {
                    config.enabled = false;
                }
            }

            StatisticsAgent.getInstance().helper = new AppHelper(14);
            StatisticsAgent.getInstance().extraHelper = new AppHelper(15);
            StatisticsAgent agent = StatisticsAgent.getInstance();
            AppHolder holder = new AppHolder(this);
            StatReporter reporter = new StatReporter(this, 0);
            SDKConfig sdkConfig = SDKConfig.getInstance(this);
            if (sdkConfig != null) {
                sdkConfig.debug = false;
            }
            agent.appHolder = holder;
            // The analytics instance is created only once. If one already exists, an error is
            // logged and the existing instance is kept.
            if (agent.analytics == null) {
                SDKConfig currentConfig = SDKConfig.getInstance(this);
                if (currentConfig != null) {
                    TimeZone chinaTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
                    // The time zone is set while holding the config's lock, before
                    // NDAnalytics.create receives that config.
                    synchronized (currentConfig) {
                        currentConfig.timeZone = chinaTimeZone;
                    }
                    agent.analytics = NDAnalytics.create(new TaskWrapper(4, agent), currentConfig, reporter);
                    agent.analytics.start();
                } else {
                    GlideUtils.logError("NDStatistic.NDStatisticsAgent", "NDConfig initialized fail");
                }
            } else {
                GlideUtils.logError("NDStatistic.NDStatisticsAgent", "已经初始化SDK，请勿重复调用");
            }
        }

        StatisticsAgent.getInstance();
        SDKConfig debugConfig = SDKConfig.getInstance(this);
        if (debugConfig != null) {
            debugConfig.debug = true;
        }

        // Called after StatAgent.config and StatAgent.extras have both been assigned above.
        StatAgent.init(this);

        // The manager carries the application, the id and the config server URL, and it is passed
        // to ConfigManager.init before getInstance is called.
        HttpManager manager = new HttpManager(5);
        manager.application = this;
        manager.dbtId = SDKID.DBTId;
        manager.serverUrl = "https://config.company.example:8608";
        ConfigManager.init(this, manager);
        ConfigManager.getInstance();

        ConfigStore store = ConfigStore.getInstance();
        GameApplication application = store.application;
        HashMap map;
        try {
            String dbtId = (String) ConfigStore.callbackHolder.dbtId;
            String appVersion = SystemInfo.getInstance(application).appVersion;
            String resolvedDbtId = !TextUtils.isEmpty("") ? "" : dbtId;
            TextUtils.isEmpty("");
            String resolvedAppVersion = !TextUtils.isEmpty("") ? "" : appVersion;
            TimeZone chinaTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
            // Install time is formatted in Shanghai time. For example, an install time of 0 ms
            // becomes 1970-01-01 08:00:00.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long installTime = DeviceInfoKt.getFirstInstallTime(application);
            format.setTimeZone(chinaTimeZone);
            String installDate = format.format(new Date(installTime));
            map = new HashMap<>();
            map.put("_pkg", application.getApplicationInfo().packageName);
            String manufacturer = Build.MANUFACTURER;
            // Build fields that are null are reported as UNKNOWN, so the map never holds a null
            // device name.
            map.put("_manufacturer", manufacturer == null ? "UNKNOWN" : manufacturer);
            String brand = Build.BRAND;
            map.put("_brand", brand == null ? "UNKNOWN" : brand);
            map.put("afsource", "");
            map.put("afcampaign", "");
            // Style 0 with daylight false gives the short standard-time display name of the
            // default zone.
            map.put("zone", TimeZone.getDefault().getDisplayName(false, 0));
            map.put("_ad_id", "");
            String model = Build.MODEL;
            map.put("_dev_model", model != null ? model : "UNKNOWN");
            map.put("_inst_time", installDate);
            map.put("_inst_ver", DeviceInfoKt.getInstallVersion(application));
            map.put("_ori_chnl", "");
            int sdkInt = Build.VERSION.SDK_INT;
            map.put("_os_version", sdkInt);
            map.put("_chnl_flag", "");
            map.put("_chnl2_flag", "");
            map.put("_chnl_country", "");
            map.put("_chnl_azb", "");
            map.put("_chnl_ab", "");
            map.put("_dbt_id", resolvedDbtId);
            map.put("_dev_id", DeviceInfoKt.getDeviceId(application));
            map.put("_chnl", "");
            // On API 24 and later, the tag comes from the default locale list passed through
            // get(0); below that, from Locale.getDefault.
            map.put("lang",
                    (sdkInt >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault())
                    .toLanguageTag());
            map.put("_app_version", resolvedAppVersion);
            map.put("is_new", ConfigStore.isNew(application));
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
        GameApplication storeApplication = store.application;
        ReportSession session = store.session;
        // poll the online config every 5 seconds
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1, new OnlineConfigThreadFactory());
        // The first run starts immediately. With a fixed delay, each later run begins 5000 ms
        // after the previous one finishes, so a slow poll pushes back the next one. The poller
        // also receives the executor itself.
        service.scheduleWithFixedDelay(new ConfigPoller(store, service, storeApplication, session, map), 0L, 5000L,
                TimeUnit.MILLISECONDS);
        ConfigStore.getInstance();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Forwards to the three-argument overload below.
        return registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Any Throwable thrown during registration is swallowed and null is returned. This is the
        // same value returned when no sticky broadcast matches the filter.
        try {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } catch (Throwable throwable) {

        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}
