/*
 * Static helpers that report device, locale, network and display details and trigger vibration.
 * Most of them read Build fields, or go through BaseApplication.getApplication() for system
 * services and resources. getDBTDeviceID casts that application to GameApplication. The Vibrator
 * is cached in a static field on the first DoVibrator call, and CanInitAds returns a static flag
 * that code outside this class assigns.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.device.DeviceInfoKt;
import application.BaseApplication;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;

public class UnityCallAndroid {
    private static Vibrator vibrator;

    /**
     * 获取手机品牌
     */
    public static String GetPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public static String GetPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取安卓版本信息
     */
    public static String GetBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取安卓带数字的版本结构
     */
    public static int GetAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 是否是平板设备
     */
    public static boolean IsTablet() {
        return DeviceUtils.isTablet();
    }

    public static boolean IsEmulator() {
        return DeviceUtils.isEmulator();
    }

    public static boolean IsDeviceRooted() {
        return DeviceUtils.isDeviceRooted();
    }

    public static String GetDeviceManu() {
        return Build.PRODUCT;
    }

    public static String GetDeviceBoard() {
        String[] abis;
        abis = Build.SUPPORTED_ABIS;
        // Lists the supported ABIs in preference order, for example [arm64-v8a, armeabi-v7a].
        return Arrays.toString(abis);
    }

    /**
     * Only the interface named wlan0 (case-insensitive) is used. The method returns null if there
     * is no such interface, if it has no hardware address, or if any exception is thrown.
     */
    public static String GetMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return null;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    // Each byte is written as two uppercase hex digits followed by a colon. For
                    // example, bytes 0x0A and 0xFF give "0A:FF:" before the trailing colon is
                    // removed.
                    buf.append(String.format("%02X:", b));
                }
                // Guards the delete for an empty address array, which then yields an empty string.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String GetState() {
        // Uses the JVM default locale, which can differ from the resources configuration locale
        // used by GetCountry and GetLanguage.
        return Locale.getDefault().getCountry();
    }


    /**
     * Returns null when the telephony service is missing or the call throws; the exception message
     * is passed to LogUtils.e.
     */
    public static String GetProvider() {
        // 获取运营商信息
        String provider = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getApplication()
                    .getSystemService
                            (Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                provider = telephonyManager.getNetworkOperatorName();
            }
        } catch (Exception e) {
            LogUtils.e(new Object[]{e.getMessage()});
        }
        return provider;
    }

    public static String GetLanguage() {
        return BaseApplication.getApplication().getResources().getConfiguration().locale.getLanguage();
    }

    public static String GetCountry() {
        return BaseApplication.getApplication().getResources().getConfiguration().locale.getCountry();
    }


    /**
     * Returns "wifi" or "mobile"; "notReachable" when there is no connected network; and "" for
     * other connected types or when getApplication() returns null.
     */
    public static String GetNetwork() {
        if (BaseApplication.getApplication() != null) {
            ConnectivityManager manager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "mobile";
                }
            } else {
                return "notReachable";
            }
        }
        return "";
    }

    public static int GetHeight() {
        // Reads the application resources' display metrics, not the metrics of an activity window.
        DisplayMetrics metrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int GetWidth() {
        DisplayMetrics metrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Stays null until DoVibrator runs for the first time.
     */
    public static Vibrator getVibrator() {
        return vibrator;
    }

    public static String getDBTDeviceID() {
        String deviceID = DeviceInfoKt.getDeviceId((GameApplication) BaseApplication.getApplication());
        return deviceID;
    }   
    
    /**
     * Never assigned in this class, so it reads false until other code sets it.
     */
    public static boolean _canInitAds;
    public static boolean CanInitAds() {
        return _canInitAds;
    }

    public static void DoVibrator(final int milliseconds) {
        // Fetched lazily from the application. The runnable below reads this same static field
        // through getVibrator.
        if (vibrator == null) {
            vibrator = (Vibrator) BaseApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // With a live activity, the vibration is posted to its UI thread and skipped if the device
        // has no vibrator. Without an activity, it runs on the calling thread with no hasVibrator
        // check.
        if (CustomUnityPlayerActivity.currentActivity != null) {
            CustomUnityPlayerActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getVibrator().hasVibrator()) {
                        getVibrator().vibrate(milliseconds);
                    }
                }
            });
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Looks up the label resource of the app's own package. If the label is not a resource,
     * labelRes is 0 and getString throws. That exception, like any failed lookup, is printed and
     * the method returns null.
     */
    public static String GetAppName() {
        try {
            PackageManager packageManager = BaseApplication.getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(BaseApplication.getApplication().getPackageName(),
                    0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return BaseApplication.getApplication().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
