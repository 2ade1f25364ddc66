// Stand-in for the Lynx boot SDK's thread helper (com.zenlafen.boot.sdk.utils.ThreadUtil): init() makes the
// handler of the main thread that the boot SDK posts UI work to.
package com.zenlafen.boot.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static Handler mainHandler;

    private ThreadUtil() {
    }

    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
