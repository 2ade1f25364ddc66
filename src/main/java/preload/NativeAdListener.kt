package preload

/** LynxSdkChannel's name for the listener told when a native ad closes or fails. */
typealias NativeAdListener = ads.preload.AdCloseListener
