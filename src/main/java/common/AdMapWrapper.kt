package common

/** LynxSdkChannel's name for the event and ad parameters (put(key, value)). */
typealias AdMapWrapper = app.ads.util.AdMapWrapper
