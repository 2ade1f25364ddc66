// Stand-in for the Lynx boot SDK's thread helper (com.zenlafen.boot.sdk.utils.ThreadUtil): init() readies the
// boot SDK's main-thread posting; nothing in this build posts through it, so the stand-in has nothing to ready.
package com.zenlafen.boot.sdk.utils;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static void init() {
    }
}
