/*
 * Gathers several unrelated callback roles behind one class whose only state is the int type fixed
 * at construction, and only construct reads it. Ad identity and cooldown queries go through
 * getSettings to the lazily created AdLaunchController. encode writes GIF resources to files, and
 * onFailed clears a shared flag and stores a boolean in the configuration store's MMKV.
 */
package app.media;

import app.ads.flow.AdType;
import kotlin.Lazy;
import app.ads.flow.AdLaunchController;
import app.common.FullscreenApplier;
import app.device.DeviceInfoKt;
import com.bumptech.glide.load.Options;
import app.encode.ResourceEncoder;
import com.bumptech.glide.util.ByteBufferUtil;
import app.receiver.LifecycleListener;
import app.receiver.LifecycleTarget;
import app.receiver.ReceiverCallback;
import app.receiver.ResultListener;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.video.ConfigStore;
import ads.preload.AdCloseListener;
import ads.preload.NativeIconAdManager;
import pool.ObjectResetter;
import statistics.StatisticsAgent;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public final class AppHelper implements ResourceEncoder, LifecycleListener, ResultListener, ReceiverCallback,
        ObjectResetter, AdCloseListener, com.google.gson.internal.ObjectConstructor, FullscreenApplier {

    /**
     * Filled with type 9 by the first getInstance call, then returned by each later call while it
     * stays non-null.
     */
    public static AppHelper instance;

    public static AppHelper secondaryInstance;

    /**
     * getInstance's 9 matches no case in construct and so yields a ConcurrentSkipListMap.
     */
    public final int type;

    public AppHelper(int type) {
        this.type = type;
    }

    /**
     * Builds one event with errorMsg and testType SaveFail and hands it to the statistics agent;
     * if either put throws a JSONException, it is printed and track is never called.
     */
    public static void reportSaveFail(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorMsg", message);
            try {
                json.put("testType", "SaveFail");
                StatisticsAgent.getInstance().track(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player's key the ad event reports carry (app/ads/listener: getUserUuid(); AdLoadLambda:
     * deviceId), as BaseAdListener passes it: getSettings().getUserUuid().
     */
    public String getUserUuid() {
        return getSettings().getUserUuid();
    }

    public String getDeviceId() {
        return getSettings().getUserUuid();
    }

    /** The same player key under the name the native listener base reads it by. */
    public String getAppKey() {
        return getUserUuid();
    }

    /** Whether [type]/[placementId] is cooling down (AdLaunchController.isAdCoolingDown). */
    public boolean isAdLimited(AdType type, String placementId, boolean record) {
        // record is passed through unchanged; the answer comes from
        // AdLaunchController.isAdCoolingDown.
        return getSettings().isAdCoolingDown(type, placementId, record);
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper(9);
        }
        return instance;
    }

    /**
     * Lazy.getValue creates the controller on first access and returns that same value afterwards,
     * so every lookup here shares one AdLaunchController.
     */
    public static AdLaunchController getSettings() {
        return (AdLaunchController) ((Lazy) AdLaunchController.lazyInstance).getValue();
    }

    public static void putLongParam(Context context, String key, long value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a failed disk write is not reported to the caller.
        context.getSharedPreferences("APP_PARAM", 0).edit().putLong(key, value).apply();
    }

    @Override
    public void onTargetAdded(LifecycleTarget target) {
    }

    @Override
    public void onResourceReady(Object model) {
    }

    @Override
    public void startTarget(LifecycleTarget target) {
        target.onStart();
    }

    @Override
    public int getEncodeStrategy(Options options) {
        return 1;
    }

    @Override
    public boolean encode(Object resource, File file, Options options) {
        GifDrawable drawable;
        // resource must be a Resource holding a GifDrawable; any other type throws
        // ClassCastException here rather than returning false.
        drawable = (GifDrawable) ((Resource) resource).get();
        try {
            // asReadOnlyBuffer gives a view with its own position, so writing it out leaves the
            // drawable's buffer position unchanged.
            ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Failure is reported only through the false result; the warning is logged only when
            // the GifEncoder tag is loggable at WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public void applyFullscreen(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams outAttrs = window.getAttributes();
        // The attributes are written back with setAttributes after this call, because changes to
        // the LayoutParams object reach the window only when set on it.
        com.vivo.advv.vaf.virtualview.util.a_2.o(outAttrs);
        window.setAttributes(outAttrs);
        window.getDecorView().setSystemUiVisibility(1280);
    }

    /**
     * Pooled objects need no reset, so this does nothing.
     */
    @Override
    public void reset(Object object) {
    }

    @Override
    public Object construct() {
        // Each type from 19 to 26 picks one empty collection, for example 20 gives a TreeMap and
        // 26 an ArrayList; any other type gives a ConcurrentSkipListMap.
        switch (this.type) {
            case 19:
                return new ConcurrentHashMap();
            case 20:
                return new TreeMap();
            case 21:
                return new LinkedHashMap();
            case 22:
                return new com.google.gson.internal.LinkedTreeMap();
            case 23:
                return new TreeSet();
            case 24:
                return new LinkedHashSet();
            case 25:
                return new ArrayDeque();
            case 26:
                return new ArrayList();
            default:
                return new ConcurrentSkipListMap();
        }
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onFailed() {
        // Static read kept so the class gets initialized.
        Object adIds = NativeIconAdManager.nativeIconAdIds;
        // The flag is cleared before the store write, so it is false even when MMKV is missing or
        // encode throws.
        DeviceInfoKt.getSharedFlag().set(false);
        ConfigStore store = ConfigStore.get("obvavoConf");
        // getClass throws NullPointerException if get returned null, before anything is written.
        store.getClass();
        if (!TextUtils.isEmpty("f_a_c_n_i_a_s")) {
            Object mmkvObject = store.kv.instance;
            // Nothing is done when the store has no MMKV yet, and any Throwable from encode is
            // swallowed.
            if (mmkvObject != null) {
                MMKV mmkv = (MMKV) mmkvObject;
                try {
                    mmkv.encode("f_a_c_n_i_a_s", true);
                } catch (Throwable e) {
                }
            }
        }
    }

}
