/*
 * Reads statistics settings from the application's manifest meta-data and keeps them as final
 * fields, with each integer falling back to a default when it is missing or not positive.
 * getInstance caches one object per Context under a lock. isTimeLimitExceeded and saveTimeLimit
 * share a lazily opened preferences file with one timestamp per tag, so a caller can run a cleanup
 * at most once per retention period.
 */
package statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.GlideUtils;

import java.util.HashMap;

public final class ContextConfig
{

    public final int safeQuitTimeout;
    /**
     * Retention period in days, always at least 1; it is turned into milliseconds where it is
     * used.
     */
    public final int dataCleanUpLimit;
    public final boolean quitSafely;
    public final int minimumDatabaseLimit;

    public SharedPreferences prefs;
    /**
     * Keyed by the exact Context passed in, so an activity and its application context get
     * separate entries.
     */
    public static final HashMap instances = new HashMap<Context, ContextConfig>();

    public ContextConfig(Context context)
    {
        final String packageName = context.getApplicationContext().getPackageName();
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Bundle config;
        try {
            // Without PackageManager.GET_META_DATA, metaData stays null.
            final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            config = appInfo.metaData;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
            config = null;
        }
        // An unknown package and an app with no meta-data both end here with an empty Bundle, so
        // every read below takes its default.
        if(config == null)
            config = new Bundle();

        config.getString("com.dbt.common.NDStatistics.MainProcessName");
        int dataCleanupUpLimit = config.getInt("com.dbt.common.NDStatistics.RetentionDays", 15);
        // Example: RetentionDays of 0 or -3 becomes 15, and a missing key also gives 15.
        if(dataCleanupUpLimit <= 0)
            dataCleanupUpLimit = 15;
        dataCleanUpLimit = dataCleanupUpLimit;
        quitSafely = CompatUtils.isEnableQuitSafely(config);
        int timeout = config.getInt("com.dbt.common.NDStatistics.QuitSafelyTimeout", 2000);
        if(timeout <= 0)
            timeout = 2000;
        safeQuitTimeout = timeout;
        timeout = config.getInt("com.dbt.common.NDStatistics.MinimumDatabaseLimit", 32);
        if(timeout <= 0)
            timeout = 32;
        minimumDatabaseLimit = timeout;
        // The containsKey guard means an absent key leaves the global logging flag as it was
        // instead of forcing it to false.
        if(config.containsKey("com.dbt.common.NDStatistics.EnableTrackLogging"))
            GlideUtils.debugEnabled = CompatUtils.isEnableTrackLogging(config);
    }

    public static ContextConfig getInstance(Context context) {
        synchronized(ContextConfig.instances)
        {
            ContextConfig config = (ContextConfig) ContextConfig.instances.get(context);
            if(config == null) {
                config = new ContextConfig(context);
                instances.put(context, config);
            }
            return config;
        }
    }


    /**
     * A missing (0) or future timestamp is replaced with now and yields false, starting a fresh
     * window. Example: with 15 days, stored time T gives true only once now exceeds T plus
     * 1,296,000,000 ms. A true result leaves the timestamp unchanged, so the caller must call
     * saveTimeLimit after its cleanup.
     */
    public final boolean isTimeLimitExceeded(Context context, String tag) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        long timeLimit = prefs.getLong("Swipe_Time_Limit_KEY".concat(tag), 0);
        long currentTime = System.currentTimeMillis();

        if (timeLimit != 0 && timeLimit <= currentTime) {
            return currentTime - (dataCleanUpLimit * 24L * 60 * 60 * 1000) > timeLimit;
        }

        saveTimeLimit(context, tag, currentTime);
        return false;
    }

    public final void saveTimeLimit(Context context, String tag, long time) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, while reads through prefs see the new value at
        // once.
        prefs.edit().putLong("Swipe_Time_Limit_KEY".concat(tag), time).apply();

    }

}
