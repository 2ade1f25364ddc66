package ads.preload

/** LynxSdkChannel's name for the native ad manager (P_NATIVE) its native placements use. */
typealias NativeAdController = NativeAdController2
