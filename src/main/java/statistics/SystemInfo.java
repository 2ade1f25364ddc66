/*
 * Collects app and device facts once per process and answers whether a network is connected.
 * getInstance builds the shared instance under instanceLock; the constructor records the app
 * version name, checks ACCESS_NETWORK_STATE through checkNetworkPermission, and freezes a small
 * read-only map of OS level, maker, model, brand and screen size. isNetworkConnected depends on
 * that stored permission result and returns false whenever it was denied.
 */
package statistics;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.GlideUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SystemInfo {
    public static SystemInfo instance;
    public static final Object instanceLock = new Object();
    public final Context appContext;
    public final String appVersion;
    public final boolean hasNetworkPermission;
    public final Map<String, Object> deviceInfo;

    public SystemInfo(Context context) {
        appContext = context.getApplicationContext();
        hasNetworkPermission = checkNetworkPermission(appContext);
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            GlideUtils.logDebugWithCaller("NDStatistic.SystemInformation", "Exception occurred in getting app version");
        }
        // Stays null when the package lookup fails; that failure is only logged.
        appVersion = version;
        final Map<String, Object> fields = new HashMap<>();
        fields.put("_os_ver", "" + Build.VERSION.SDK_INT);
        // Null Build fields are stored as UNKNOWN so every key has a value; _carrier is always
        // UNKNOWN.
        fields.put("_mfr", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        fields.put("_dev_model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
        fields.put("_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        fields.put("_scr_height", displayMetrics.heightPixels);
        fields.put("_scr_width", displayMetrics.widthPixels);
        fields.put("_carrier", "UNKNOWN");
        deviceInfo = Collections.unmodifiableMap(fields);
    }

    /**
     * Calls checkSelfPermission by reflection, preferring the support-library ContextCompat over
     * the AndroidX one. It returns false only when the call succeeds with a result other than
     * PERMISSION_GRANTED, such as -1 for denied; if neither class loads or reflection throws, it
     * returns true.
     */
    public static boolean checkNetworkPermission(Context context) {
        Class<?> compatClass = null;
        try {
            compatClass = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
        }
        if (null == compatClass) {
            try {
                // throws when the AndroidX class is not on the classpath
                compatClass = ContextCompat.class;
            } catch (Throwable e) {
            }
        }
        if (null != compatClass) {
            try {
                Method method = compatClass.getMethod("checkSelfPermission", new Class[]{Context.class, String.class});
                int permission = 0;
                // checkSelfPermission is static, so it is invoked with a null receiver.
                Object obj = method.invoke(null, context, ACCESS_NETWORK_STATE);
                // A null, empty or "null" result leaves permission at 0, which equals PERMISSION_GRANTED.
                if (null != obj && !"".equals(obj) && !"null".equals(obj)) {
                    if (obj instanceof String)
                        permission = Integer.parseInt((String) obj);
                    else if (obj instanceof Number)
                        permission = ((Number) obj).intValue();
                    else
                        permission = Integer.parseInt(obj.toString());
                }
                if (PackageManager.PERMISSION_GRANTED != permission) {
                    GlideUtils.logInfo("NDStatistic.SystemInformation", "You can fix this by adding the following to your AndroidManifest.xml file:\n"
                            + "<uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" />");
                    return false;
                }
            } catch (Exception e) {
                GlideUtils.logInfo("NDStatistic.SystemInformation", e.toString());
                return true;
            }
        }
        return true;
    }

    /**
     * The first caller's context builds the instance; contexts passed in later calls are ignored.
     */
    public static SystemInfo getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new SystemInfo(context);
            }
            return instance;
        }
    }

    /**
     * getActiveNetworkInfo needs ACCESS_NETWORK_STATE, so without it the lookup is skipped; any
     * exception from the lookup also yields false.
     */
    public final boolean isNetworkConnected() {
        if (!hasNetworkPermission) {
            return false;
        }
        try {
            final NetworkInfo info = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
