/*
 * Keeps one failed-request record and a local serial string in a private SharedPreferences file.
 * getInstance builds the single instance once and loads both values into fields. The static
 * setters change the fields in memory only. report then writes the record, joined with a separator
 * string, when all three parts are present and the token contains appId.
 */
package statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.media.AppHelper;

/**
 * Persists the data of the last failed statistics request and the local serial number.
 */
public final class RequestFailCache {
    public SharedPreferences prefs;
    /**
     * Created once by getInstance. The Context given on that first call is kept for the life of
     * the process.
     */
    public static RequestFailCache instance = null;

    public String uuid;
    public String appId;
    public String token;

    public Context context;

    public static String getUuid(RequestFailCache cache) {
        return cache.uuid;
    }

    public static void setUuid(RequestFailCache cache, String uuid) {
        cache.uuid = uuid;
    }

    public static String getAppId(RequestFailCache cache) {
        return cache.appId;
    }

    public static void setAppId(RequestFailCache cache, String appId) {
        cache.appId = appId;
    }

    public static String getToken(RequestFailCache cache) {
        return cache.token;
    }

    public static void setToken(RequestFailCache cache, String token) {
        cache.token = token;
    }

    public static String getLocalSerial(RequestFailCache cache) {
        return cache.localSerial;
    }

    public String localSerial;

    /**
     * Locking on the class lets only one caller build and load the instance. Contexts passed on
     * later calls are ignored.
     */
    public static RequestFailCache getInstance(Context context) {
        synchronized(RequestFailCache.class) {
            if (instance == null) {
                instance = new RequestFailCache();
                instance.context = context;
                instance.load();
            }
        }
        return instance;
    }

    public void load() {
        RequestFailCache data = this;
        if (data.prefs == null) {
            data.prefs = data.context.getSharedPreferences("NSStatistics_DataHandler_RequestFail", Context.MODE_PRIVATE);
        }

        String localReqFailStr = data.prefs.getString("NDRequestFailDataKey", (String)null);
        if (!TextUtils.isEmpty(localReqFailStr)) {
            // A stored value such as "a###Separator###b" splits into two parts and is ignored.
            // Parts beyond the third are dropped, and any empty part leaves all three fields null.
            String[] components = localReqFailStr.split("###Separator###");
            if (components.length >= 3) {
                String uuid = components[0];
                String app = components[1];
                String token = components[2];
                if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(app) && !TextUtils.isEmpty(token)) {
                    data.uuid = uuid;
                    data.appId = app;
                    data.token = token;
                }
            }
        }

        data = this;
        if (data.prefs == null) {
            data.prefs = data.context.getSharedPreferences("NSStatistics_DataHandler_RequestFail", Context.MODE_PRIVATE); }

        String serialStr = data.prefs.getString("NDRequestLocalSerialKey", (String)null);
        // A missing or empty stored serial becomes "0". Nothing in this class writes that key
        // back.
        if (!TextUtils.isEmpty(serialStr)) {
            data.localSerial = serialStr;
        } else {
            data.localSerial = "0";
        }

    }

    public void report(AppHelper helper) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
            // With appId "x1", a token "ab-x1-cd" is stored and a token "abcd" is reported as a
            // failure. The check is a plain substring test.
            if (token.contains(appId)) {
                String reportData = uuid + "###Separator###" + appId + "###Separator###" + token;
                putString("NDRequestFailDataKey", reportData);
            } else {
                AppHelper.reportSaveFail("UUID NOT CONTAIN IN POSTDATA");
            }
        } else {
            // A missing field produces a message such as "=null=x1", built from uuid and appId
            // only.
            StringBuilder sb = new StringBuilder();
            sb.append("=");
            sb.append(uuid);
            sb.append("=");
            sb.append(appId);
            AppHelper.reportSaveFail(sb.toString());
        }

    }

    /**
     * Opens the preferences on first use. apply updates memory at once and writes to disk in the
     * background.
     */
    public void putString(String key, String value) {
        RequestFailCache data = this;
        if (data.prefs == null) {
            data.prefs = data.context.getSharedPreferences("NSStatistics_DataHandler_RequestFail", Context.MODE_PRIVATE);
        }

        data.prefs.edit().putString(key, value).apply();
    }
}
