// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.utils.LOG, its log helper: here it
// writes to android.util.Log under the given tag.
package com.vivo.unionsdk.utils;

import android.util.Log;

public class LOG {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
