package iconentry

/** LynxSdkChannel's name for the native icon ad manager; `get()` gives the instance. */
typealias NativeIconAdProvider = ads.preload.NativeIconAdManager
