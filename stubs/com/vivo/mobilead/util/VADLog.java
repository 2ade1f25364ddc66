// Stand-in for the vivo ad SDK's log, com.vivo.mobilead.util.VADLog, which cannot be had from a
// public repository: debug lines go to the Android log.
package com.vivo.mobilead.util;

import android.util.Log;

public final class VADLog {

    private VADLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
