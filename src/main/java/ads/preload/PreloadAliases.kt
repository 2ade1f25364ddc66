package ads.preload

/** Other names the ad managers' lambda bodies use for the managers and listeners. */
typealias AbstractNativeListener = AdListenerBase

typealias FrameAdController = NativeIconAdManager

typealias FrameAdCallback = AdCloseListener

typealias AdFlowListener = RewardCallback

typealias SendMode = AdEventReporter

typealias AdManager2 = AdPreloader
