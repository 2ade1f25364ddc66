/*
 * Holds remote configuration state in one lazily built singleton: base URL, HTTP session,
 * application, last server time and a string cache of parameters. fetchParams sends the request
 * parameters as a signed GET and turns the Base64, AES-encrypted reply into text. handleResponse
 * then records server time and zone and, on code 0000, persists paramValueMap and rebuilds the
 * cache through cacheParams. callbackHolder must be set before the first getInstance, and
 * cacheParams and saveServerTime rely on the singleton and callbackHolder existing.
 */
package app.remoteconfig;

import com.bumptech.glide.DeviceUtilsKt;

import app.bridge.ReportSession;
import util.ShellHelpers;
import app.media.AppHelper;
import app.net.HttpManager;
import app.plugin.PluginLoader;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import net.jalvovia.StringFormat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.unity3d.player.GameApplication;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigStore {
    public static final Object lock = new Object();
    public static HttpManager callbackHolder;
    public static volatile ConfigStore instance;
    public String baseUrl;
    public GameApplication application;
    public ConcurrentHashMap paramCache;
    public ReportSession session;
    public Long serverTime;
    public Long dynamicServerTime;

    public ConfigStore() {
    }

    /**
     * Needs callbackHolder set first, because the base URL comes from callbackHolder.serverUrl. When
     * that is null, the built-in default URL is used.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    ConfigStore manager = new ConfigStore();
                    // Read only while building the first instance, so later changes to serverUrl
                    // leave baseUrl as it was; a null callbackHolder throws NullPointerException
                    // here.
                    String url = callbackHolder.serverUrl;
                    if (url == null) {
                        url = "https://remotecfg.example:8445";
                    }
                    manager.baseUrl = url;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public static String fetchParams(ConfigStore store, ReportSession httpClient, HashMap params)
            throws UnsupportedEncodingException, InterruptedException, ExecutionException, TimeoutException {
        // The future is both success and error listener of the request, so future.get below either
        // returns the body or throws.
        RequestFuture future = RequestFuture.newFuture();
        String json = new Gson().toJson(params);
        String encoded = DeviceUtilsKt.callNativeString(json);
        // The sign is the MD5 hex of the same unencoded Gson text that is passed to the native
        // encoder.
        String sign = DeviceUtilsKt.md5Hex(json);

        String query = "?ENCODE_DATA=" + encoded + "&sign=" + sign + "&scVer=1.1";
        String url = "/DbtRemoteConfig/getParameter/obtain".concat(query);

        url = StringFormat.appendUrl(new StringBuilder(), store.baseUrl, url);
        StringRequest req = new StringRequest(url, future, future);
        req.setTag("OnlineConfigNewThread");
        httpClient.add(req);

        // Blocks the calling thread for up to 10,000 ms; a timeout raises TimeoutException and a
        // failed request ExecutionException, both left to the caller, which ConfigPoller turns
        // into a retry.
        String response = (String) future.get(10000L, TimeUnit.MILLISECONDS);

        // A null or empty body, or invalid Base64, leaves decodedData null; decryption then fails
        // and the method returns null instead of throwing.
        byte[] decodedData = null;
        if (response != null) {
            try {
                if (!response.isEmpty()) {
                    decodedData = Base64.decode(response, Base64.DEFAULT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        byte[] decryptedData = null;
        try {
            // A wrong key or damaged data makes doFinal throw, which is printed and leaves the
            // result null.
            SecretKeySpec keySpec = PluginLoader.getSecretKey();
            Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, PluginLoader.getIv());
            decryptedData = cipher.doFinal(decodedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = null;
        if (decryptedData != null) {
            try {
                result = new String(decryptedData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns 0000 only when the reply is a JSON object whose code is the primitive 0000 and whose
     * paramValueMap is an object; every other case ends in -1, because any exception inside is
     * caught.
     */
    public static String handleResponse(ConfigStore store, GameApplication application, String response) {
        try {
            JsonElement json = ShellHelpers.parseJson(response);
            if (json instanceof JsonObject) {
                JsonObject fields = (JsonObject) json;
                JsonElement code = fields.get("code");
                JsonElement timestampField = fields.get("unixTimeStamp");
                // Server time and zone are stored before code is checked, so they are kept even
                // when the reply is not a success.
                if (timestampField != null) {
                    store.saveServerTime(timestampField.getAsLong());
                }

                JsonElement zoneTimeField = fields.get("zoneTime");
                String zoneTime = null;
                if (zoneTimeField != null) {
                    zoneTime = zoneTimeField.getAsString();
                    if (zoneTime != null) {
                        AppHelper.getInstance();
                        // The zone is written through callbackHolder.application, not the
                        // application argument.
                        GameApplication context = callbackHolder.application;
                        context.getSharedPreferences("APP_PARAM", 0).edit()
                                .putString("DBT_ServerTimeZoneKey", zoneTime).apply();
                    }
                }

                if (code != null && code instanceof JsonPrimitive) {
                    String codeValue = code.getAsJsonPrimitive().getAsString();
                    if ("0000".equals(codeValue)) {
                        // A missing paramValueMap makes toString throw on null, ending in -1 after
                        // the time fields were saved; a non-object value fails the cast the same
                        // way.
                        JsonObject paramMap = (JsonObject) fields.get("paramValueMap");
                        String paramJson = paramMap.toString();
                        SharedPreferences.Editor sp2 = application.getSharedPreferences("onlineSp2", 0).edit();
                        sp2.putString("onlineJson2", paramJson);
                        sp2.apply();
                        cacheParams(paramJson);

                        return "0000";
                    }
                }
            } else {
                throw new IllegalStateException("Not a JSON Object: " + json);
            }
        } catch (Exception e) {
        }

        return "-1";
    }

    // true while the calendar day (GMT+8) is still the day of the first play
    public static boolean isNew(GameApplication application) {
        AppHelper.getInstance();
        // The first-play time is kept in seconds as an int; when absent (0) the current time is
        // stored, so the first call on a device returns true.
        long firstPlayTime = application.getSharedPreferences("APP_PARAM", 0).getInt("user_firstPlayTime", 0);
        if (firstPlayTime == 0L) {
            firstPlayTime = System.currentTimeMillis() / 1000L;
            AppHelper.getInstance();
            application.getSharedPreferences("APP_PARAM", 0).edit()
                    .putInt("user_firstPlayTime", (int) firstPlayTime).apply();
        }
        long firstPlayMillis = firstPlayTime * 1000L;
        long currentTimeMillis = System.currentTimeMillis();
        TimeZone.getTimeZone("Asia/Shanghai");
        int dayCount;
        if (firstPlayMillis == 0L) {
            dayCount = 1;
        } else if (firstPlayMillis > 0L) {
            // Ordering the two times keeps the difference non-negative even if the stored time is
            // ahead of the clock.
            long later = firstPlayMillis > currentTimeMillis ? firstPlayMillis : currentTimeMillis;
            long earlier = firstPlayMillis > currentTimeMillis ? currentTimeMillis : firstPlayMillis;
            Date laterDate = new Date(later);
            Date earlierDate = new Date(earlier);
            Locale locale = Locale.CHINA;
            Calendar laterCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), locale);
            laterCal.setTime(laterDate);
            Calendar earlierCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), locale);
            earlierCal.setTime(earlierDate);
            int earlierDay = earlierCal.get(Calendar.DAY_OF_YEAR);
            int laterDay = laterCal.get(Calendar.DAY_OF_YEAR);
            int earlierYear = earlierCal.get(Calendar.YEAR);
            int laterYear = laterCal.get(Calendar.YEAR);
            int dayDiff;
            // Each year from the earlier year up to the later one adds 365 or 366 days by the
            // Gregorian leap rule. Example: first play on day 365 of 2023, now day 1 of 2024:
            // yearDays 365, dayDiff 1 - 365 + 365 = 1, dayCount 2, so the result is false.
            if (earlierYear != laterYear) {
                int yearDays = 0;
                for (; earlierYear < laterYear; earlierYear++) {
                    if (earlierYear % 4 == 0 && earlierYear % 100 != 0 || earlierYear % 400 == 0) {
                        yearDays += 366;
                    } else {
                        yearDays += 365;
                    }
                }
                dayDiff = laterDay - earlierDay + yearDays;
            } else {
                dayDiff = laterDay - earlierDay;
                System.out.println("\u5224\u65adday2 - day1 : " + dayDiff);
            }
            dayCount = dayDiff + 1;
        } else {
            dayCount = 0;
        }
        return dayCount < 2;
    }

    /**
     * Keeps the server timestamp paired with the elapsedRealtime reading taken at receipt, in
     * memory and through AppHelper; callbackHolder must already be set.
     */
    public final void saveServerTime(long serverTimeMs) {
        this.serverTime = serverTimeMs;
        this.dynamicServerTime = SystemClock.elapsedRealtime();

        AppHelper.getInstance().putLongParam(
                callbackHolder.application,
                "DBT_ServerTimeKey",
                serverTimeMs
        );

        AppHelper.getInstance().putLongParam(
                callbackHolder.application,
                "DBT_DynamicServerTimeKey",
                this.dynamicServerTime
        );
    }

    /**
     * Reads instance directly, so the singleton must already exist. An empty string or {} leaves
     * the previous cache as it is; otherwise it is cleared and refilled, so a concurrent reader
     * can briefly see it empty or partly filled.
     */
    public static void cacheParams(String paramJson) {
        if (instance.paramCache == null) {
            instance.paramCache = new ConcurrentHashMap();
        }

        if (!TextUtils.isEmpty(paramJson) && !"{}".equals(paramJson)) {
            try {
                JsonObject jsonObject = (JsonObject) ShellHelpers.parseJson(paramJson);
                getInstance().paramCache.clear();

                // Example: {"a":"x","b":3,"c":{"d":1}} stores a as x, b as 3 and c as {"d":1}; a
                // JSON null is not a primitive and is stored as the text null.
                for (Iterator it = jsonObject.keySet().iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    JsonElement value = jsonObject.get(key);
                    String valueString = "";
                    // Primitive values are stored through getAsString(); other values through toString().
                    if (value != null && value instanceof JsonPrimitive) {
                        valueString = value.getAsString();
                    } else if (value != null) {
                        valueString = value.toString();
                    }

                    if (valueString != null && key != null) {
                        getInstance().paramCache.put(key, valueString);
                    }
                }
            } catch (Exception e) {
                // A parse failure, or JSON that is not an object, leaves the cache empty rather
                // than half filled.
                getInstance().paramCache.clear();
            }
        }
    }

}
