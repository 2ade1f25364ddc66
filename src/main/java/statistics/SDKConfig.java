/*
 * Keeps one configuration per application context and appId, built on the first getInstance call
 * under the instances lock. It fixes the appId and report address, starts with enabled and debug
 * both true, and supplies the time zone, falling back to the device default. waitForLock and
 * isReady use the object's own monitor, which getTimeZone also holds.
 */
package statistics;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.DispatchHandler;
import com.unity3d.player.GameApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class SDKConfig
{
    public final Context context;
    public static final HashMap instances = new HashMap<Context, Map<String, SDKConfig>>();
    public static final DispatchHandler lockFactory = new DispatchHandler(6);
    public final String appId;
    public final String reportUrl;
    /**
     * volatile lets isEnabled see a change made on another thread without taking the lock.
     */
    public volatile boolean enabled;
    public boolean debug;
    public TimeZone timeZone;

    // Constructor
    public SDKConfig(Context context, String appId)
    {
        // Init params.
        enabled = true;
        debug = true;
        this.context = context.getApplicationContext();
        lockFactory.submitTask(this.context, (new StringBuilder()).append("com.wedobest.ndstatistics.config_").append(appId).toString());
        // Makes sure the manifest settings for this context are parsed and cached.
        ContextConfig.getInstance(this.context);
        this.appId = appId;

        // Set report url.
        String reportUrl = "https://stats.example/EventStatServ/report.do";
        TextUtils.isEmpty(reportUrl);

        this.reportUrl = reportUrl;
    }


    /**
     * Uses the fixed appId "000000" and turns an IllegalArgumentException into null, so callers
     * must check for null.
     */
    public static SDKConfig getInstance(GameApplication application) {
        try {
            return SDKConfig.getInstance(application, "000000");
        } catch(IllegalArgumentException ex) {
            return null;
        }
    }

    public static SDKConfig getInstance(Context context, String appId) {
        Map<String, SDKConfig> instance;
        // Using the application context keeps one entry per app, whatever Context the caller
        // passes.
        context = context.getApplicationContext();

        synchronized(instances) {
            instance = (Map<String, SDKConfig>)instances.get(context);
            if(instance == null) {
              instance = new HashMap<String, SDKConfig>();
              instances.put(context, instance);
            }

            SDKConfig sdk = instance.get(appId);
            if (sdk == null) {
                sdk = new SDKConfig(context, appId);
                instance.put(appId, sdk);
            }

            return sdk;
        }
    }

    public final TimeZone getTimeZone()
    {
        TimeZone zone;
        synchronized(this)
        {
            zone = timeZone;
            if(zone == null)
                zone = TimeZone.getDefault();
        }
        return zone;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The empty block waits until no other thread holds this object's monitor.
     */
    public final void waitForLock()
    {
        synchronized(this) { }
    }

    public final boolean isDebugEnabled()
    {
        return debug;
    }

    public final boolean isReady()
    {
        synchronized(this)
        {
            return true;
        }
    }
}
