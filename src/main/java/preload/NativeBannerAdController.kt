package preload

import ads.preload.NativeAdController

/**
 * LynxSdkChannel's native banner placement: a native ad manager (P_NATIVE) of its own, so the
 * native banner and the native ad (NativeAdController) each show and close only their own ad.
 */
object NativeBannerAdController {
    @JvmField
    val lazyInstance: Lazy<NativeAdController> = lazy { NativeAdController() }
}
