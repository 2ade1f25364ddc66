package loader

import app.ads.flow.Ad
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import api.BannerAdApi
import api.FloatIconAdApi
import api.InterstitialAdApi
import api.NativeAdApi
import api.NativeIconAdApi
import api.RewardVideoAdApi
import api.SelfRenderAdApi
import api.SplashAdApi
import app.ads.flow.AdApiHolder
import app.ads.flow.AdHolder
import app.ads.flow.NativeAdHolder
import app.ads.flow.InterstitialAdHolder
import app.ads.flow.NativeIconAdHolder
import app.ads.flow.RewardVideoHolder
import app.ads.util.AdMapWrapper

/**
 * The ad platform adapter (VivoAdLoader): initialises the platform's SDK and makes the ad object
 * for each placement, chosen by the placement's "adType" / "adStyle" in config.
 */
interface AdLoader {
    /** Starts the SDK with config's "appAdId"; false when [application] is not the Application. */
    fun init(application: Context, config: AdMapWrapper, initCallback: InitCallBack?): Boolean

    fun acquisitionMotionEvent(event: MotionEvent?)

    fun createSplashAdApi(activity: Activity?, config: AdMapWrapper?, splashHolder: AdHolder?): SplashAdApi

    fun createInterstitialAdApi(
        activity: Activity?, config: AdMapWrapper?, interstitialHolder: InterstitialAdHolder?
    ): InterstitialAdApi

    fun createNativeAdApi(activity: Activity?, config: AdMapWrapper?, ad: NativeAdHolder?): NativeAdApi

    fun createNativeIconAdApi(activity: Activity?, config: AdMapWrapper?, holder: NativeIconAdHolder?): NativeIconAdApi

    fun createBannerAdApi(activity: Activity?, config: AdMapWrapper?, ad: Ad?): BannerAdApi

    fun createSelfRenderAdApi(
        activity: Activity?, config: AdMapWrapper?, selfRenderHolder: AdApiHolder?
    ): SelfRenderAdApi

    fun createRewardVideoAdApi(
        activity: Activity?, config: AdMapWrapper?, rewardVideoHolder: RewardVideoHolder?
    ): RewardVideoAdApi

    fun createFloatIconAdApi(activity: Activity?, config: AdMapWrapper?, iconHolder: AdHolder?): FloatIconAdApi
}
