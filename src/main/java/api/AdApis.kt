package api

import ad.sdk.AdMarkerApi
import app.ads.flow.Ad

/*
 * The per-kind ad objects loader.AdLoader hands out. Each kind is an app.ads.flow.Ad (the managers
 * only use the Ad members); the self-render kind is the ad.sdk.AdMarkerApi SelfRenderAdBase keeps.
 */
typealias SplashAdApi = Ad
typealias InterstitialAdApi = Ad
typealias NativeAdApi = Ad
typealias NativeIconAdApi = Ad
typealias BannerAdApi = Ad
typealias RewardVideoAdApi = Ad
typealias FloatIconAdApi = Ad
typealias SelfRenderAdApi = AdMarkerApi
