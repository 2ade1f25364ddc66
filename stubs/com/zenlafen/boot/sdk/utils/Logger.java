// Stand-in for the Lynx boot SDK's log helper (com.zenlafen.boot.sdk.utils.Logger): writes to android.util.Log.
package com.zenlafen.boot.sdk.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "LynxSdk";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
