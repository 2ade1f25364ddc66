package app.ads.listener

// The items DispatchHandler's load roles receive from the SDK bridge, by the names it uses.

/** Any ad the bridge loaded. */
typealias AdResultItem = app.ads.callback.AdItem

/** A loaded splash ad (kind 8). */
typealias AdResultSuccess = ads.SplashAd

/** A loaded interstitial ad (kind 9). */
typealias AdResultLoad = ads.InterstitialAd

/** A loaded ad of any other format. */
typealias AdResultOther = ads.AdCallback
