package preload

/** LynxSdkChannel's name for the native ad manager (P_NATIVE) its native banner placement uses. */
typealias NativeBannerAdController = ads.preload.NativeAdController2
