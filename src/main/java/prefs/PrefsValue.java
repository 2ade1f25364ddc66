/*
 * Caches one preference value in memory, reading it on first use from the SharedPreferences that a
 * FutureTask produces and writing through to prefs on every set. The task's get blocks until the
 * preferences exist, and both methods hold the task's monitor while they touch prefs, so a first
 * load and a write cannot interleave.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于 SharedPreferences 的惰性缓存值持有者。
 *
 * 首次访问时从 prefs 读入并缓存，之后读取直接走内存缓存；写入更新缓存并刷写到 prefs。
 * 支持布尔与 JSONObject 两种类型（通过 kind 区分），默认值：true（布尔）或空 JSONObject。
 */
public final class PrefsValue {
    /** FutureTask 包裹的 SharedPreferences。 */
    public final FutureTask preferencesTask;
    /** SharedPreferences 中对应的 key 名。 */
    public final String prefKey;
    /** 当前内存缓存的值（首次访问时惰性初始化）。 */
    public Object cachedValue;
    /** 值类型标记：0=布尔，其他=JSONObject。 */
    public int kind;

    /**
     * This constructor leaves kind at 0, so the value is read and written as a boolean.
     */
    public PrefsValue(FutureTask task, String key) {
        this.preferencesTask = task;
        this.prefKey = key;
    }

    /** type 为 1 时使用 "superProperties" 键，否则使用 "enableFlag" 键。 */
    public PrefsValue(FutureTask task, int type) {
        // Only type 1 selects the superProperties key; any other type uses enableFlag, and only
        // type 0 is boolean, so type 2 gives key enableFlag handled as JSON.
        this(task, type == 1 ? "superProperties" : "enableFlag");
        this.kind = type;
    }

    /**
     * 惰性读取缓存值。首次访问时从 SharedPreferences 读入；
     * 布尔类型默认 true，JSONObject 类型缺失时写入空对象，解析失败时保持 null。
     */
    public final Object getCachedValue() {
        // Null means not yet loaded, so a value that stays null, such as unparsable JSON, is read
        // from prefs again on each call.
        if (cachedValue == null) {
            synchronized (preferencesTask) {
                SharedPreferences prefs = null;
                try {
                    // Blocks until the task has produced the preferences.
                    prefs = (SharedPreferences) preferencesTask.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
                switch (kind) {
                    case 0:
                        cachedValue = prefs.getBoolean(prefKey, true);
                        break;
                    default:
                        String str = prefs.getString(prefKey, null);
                        if (str == null) {
                            // A missing key stores an empty object through the setter, which also
                            // writes its text {} to prefs; re-entering the same monitor is allowed
                            // because Java monitors are reentrant.
                            setCachedValue(new JSONObject());
                        } else {
                            try {
                                // On a JSONException the exception is only printed and cachedValue
                                // stays null.
                                cachedValue = new JSONObject(str);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                }
            }
        }
        return cachedValue;
    }

    /** 写入缓存并通过 apply() 异步刷写到 SharedPreferences。JSONObject 类型的 null 值以 null 写入。 */
    public final void setCachedValue(Object o) {
        // The cache changes before the lock is taken, so a concurrent reader can see the new value
        // before it is written to prefs.
        cachedValue = o;
        synchronized (preferencesTask) {
            SharedPreferences prefs = null;
            try {
                prefs = (SharedPreferences) preferencesTask.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = prefs.edit();
            switch (kind) {
                case 0:
                    // A kind-0 holder casts the value to Boolean, so callers must pass a Boolean.
                    editor.putBoolean(prefKey, (Boolean) cachedValue);
                    editor.apply();
                    break;
                default:
                    JSONObject object = (JSONObject) cachedValue;
                    // A null JSONObject is written as a null string, which
                    // SharedPreferences.Editor treats the same as removing the key.
                    String str = object == null ? null : object.toString();
                    editor.putString(prefKey, str);
                    editor.apply();
            }
        }
    }
}
