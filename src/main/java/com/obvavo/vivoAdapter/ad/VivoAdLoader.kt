/*
 * Implements AdLoader as a factory that turns an ad config map into a concrete ad API object for
 * each ad kind, alongside an init step that starts reporting and SDK setup. Most create methods
 * read the "adType" entry from the config, switch on that enum's ordinal, and build the matching
 * implementation, with DefaultAdApi returned for any ordinal they do not handle. Some paths give
 * the new ad a fresh scope holder, and some link that holder back through scopeHolder.owner.
 * Native interstitials also get an overlay holder whose view is a hidden mask. The companion
 * object builds platform errors and supplies a fixed show count.
 */
package com.obvavo.vivoAdapter.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import api.BannerAdApi
import api.FloatIconAdApi
import api.InterstitialAdApi
import api.NativeAdApi
import api.NativeIconAdApi
import api.RewardVideoAdApi
import api.SelfRenderAdApi
import api.SplashAdApi
import app.ads.flow.AdStyle
import app.ads.flow.AdType
import app.ads.flow.Ad as BannerHolder
import app.ads.flow.AdHolder as FloatIconHolder
import app.ads.flow.InterstitialAdHolder as InterstitialHolder
import app.ads.flow.NativeAdHolder as NativeHolder
import app.ads.flow.NativeIconAdHolder as NativeIconHolder
import app.ads.flow.RewardVideoHolder
import app.ads.flow.AdApiHolder as SelfRenderHolder
import app.ads.flow.AdHolder as SplashHolder
import app.ads.VivoBannerAd
import channel.ChannelReport
import channel.ChannelReportTask
import com.bumptech.glide.CoreUtils
import com.bumptech.glide.GlideUtils
import com.game.core.R
import com.obvavo.ads.manager.AdManager
import com.obvavo.ads.manager.AdManager as AdPreloader
import fallback.DefaultAdApi
import app.ads.impl.SelfRenderAdImpl
import app.holder.BannerScopeHolder
import app.holder.InterstitialScopeHolder
import app.holder.LayoutHolder
import app.holder.SplashScopeHolder
import ads.nativead.NativeInterstitialAd
import errors.AdError
import loader.AdLoader
import loader.InitCallBack
import app.ads.util.AdMapWrapper
import app.ads.model.AdOptional as OverlayHolder
import nativead.BannerLoadTask
import ads.nativead.NativeAdView
import ads.nativead.NativeBannerAd
import nativead.NativeFloatIconAd
import render.RenderBannerAd
import render.VivoAdImpl
import reward.VivoRewardVideoAd
import sdk.ReportCenter
import sdk.SdkInitTask
import ads.AdConfig as VivoSdkManager
import splash.SplashAdHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keep stops R8/ProGuard from removing or renaming the class, so it can still be found under this
 * name at runtime.
 */
@Keep
class VivoAdLoader : AdLoader {

    /**
     * Does no setup at all. It only reports whether the context is an Application, so a true
     * result does not mean reporting or the SDK was started; the three-argument overload does that
     * work.
     */
    fun init(
        application: Context,
        config: AdMapWrapper
    ): Boolean {
        return application is Application
    }

    /**
     * Returns true as soon as both tasks are launched, not when they finish, so readiness has to
     * come from initCallback. That callback must be non-null because of the `!!` below. A
     * non-Application context returns false and launches nothing.
     */
    override fun init(
        application: Context,
        config: AdMapWrapper,
        initCallback: InitCallBack?
    ): Boolean {
        return if (application !is Application) {
            false
        } else {
            val reportCenter = ReportCenter.instanceLazy.value
            val channelReportLazy = ChannelReport.instanceLazy
            // Puts the shared ChannelReport instance into ReportCenter before the report task
            // starts on that same instance.
            reportCenter.channelReport = channelReportLazy.value
            val channelReport = channelReportLazy.value
            channelReport.launch(
                block = ChannelReportTask(channelReport, null) as suspend CoroutineScope.() -> Unit
            )
            // The cast throws ClassCastException if the appAdId entry is not a String.
            val appId = config.opt("", "appAdId") as String
            VivoSdkManager.instanceLazy
            val sdkManager = GlideUtils.getLazyRegistry()
            // SdkInitTask receives the app id, the Application and the callback, and runs in the
            // scope returned by GlideUtils.getLazyRegistry().
            sdkManager.launch(
                block = SdkInitTask(sdkManager, appId, application, initCallback!!, null) as suspend CoroutineScope.() -> Unit
            )
            true
        }
    }

    override fun acquisitionMotionEvent(event: MotionEvent?) {
    }

    override fun createSplashAdApi(
        activity: Activity?, config: AdMapWrapper?,
        splashHolder: SplashHolder?
    ): SplashAdApi {
        // Routing depends on AdType.ordinal, so inserting or reordering AdType constants changes
        // which class each type maps to. For example, ordinal 7 builds SplashAdHolder while
        // ordinal 8 falls to DefaultAdApi.
        return when ((config!!.opt(AdType.FAILED_AD, "adType") as AdType).ordinal) {
            6, 7 -> SplashAdHolder(
                activity,
                config,
                splashHolder,
                SplashScopeHolder()
            )

            else -> DefaultAdApi(activity, config, splashHolder)
        }
    }

    override fun createInterstitialAdApi(
        activity: Activity?, config: AdMapWrapper?,
        interstitialHolder: InterstitialHolder?
    ): InterstitialAdApi {
        // A null config throws here through `!!`, as in every factory method except
        // createSelfRenderAdApi.
        val adType = config!!.opt(AdType.FAILED_AD, "adType") as AdType
        val adStyle = config.opt(AdStyle.MULTI_STYLE, "adStyle") as AdStyle
        return when (adType.ordinal) {
            12, 13 -> {
                val scopeHolder = InterstitialScopeHolder()
                // Both activity and interstitialHolder must be non-null on this path. The view's
                // own activity is then used for all of the layout work.
                val adView = NativeAdView(activity!!, config, scopeHolder, interstitialHolder!!)
                val hostActivity = adView.activity
                val overlayHolder = OverlayHolder.create()
                adView.overlayHolder = overlayHolder
                CoreUtils.ensureOverlayLayout(hostActivity, 1)
                AdPreloader.shared
                // The container comes from ensureOverlayLayout with argument 2 when AdManager asks
                // for the root container, and with 3 otherwise. The earlier call with argument 1
                // always runs, and its result is not kept.
                val container: ViewGroup? = if (AdManager.getInstance().useRootContainer()) {
                    CoreUtils.ensureOverlayLayout(hostActivity, 2)
                } else {
                    CoreUtils.ensureOverlayLayout(hostActivity, 3)
                }
                // Hidden clickable mask laid over the whole container
                if (container != null) {
                    // Because the mask is clickable, it consumes touches meant for the content
                    // beneath once it is made visible; while GONE it takes no space and no input.
                    // If the container is null, no mask is made and overlayHolder.view stays as
                    // create() left it.
                    val maskView: View = FrameLayout(hostActivity)
                    container.addView(
                        maskView,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    maskView.visibility = View.GONE
                    maskView.isClickable = true
                    maskView.setBackgroundResource(R.drawable.obvavo_ad_mask)
                    overlayHolder.view = maskView
                }
                adView
            }

            17, 18 -> NativeInterstitialAd(
                activity,
                config,
                interstitialHolder
            )

            23 -> {
                // Passes an InterstitialScopeHolder and a final argument of 1, whereas ordinal 21
                // in createNativeAdApi passes a LayoutHolder and 0.
                val adImpl = VivoAdImpl(
                    activity,
                    config,
                    interstitialHolder,
                    InterstitialScopeHolder(),
                    1
                )
                adImpl.overlayHolder = OverlayHolder.create()
                // Back-reference from the scope holder to its ad. The ordinal 21 native path and
                // the ordinal 22 banner path set the same link.
                adImpl.scopeHolder.owner = adImpl
                adImpl
            }

            else -> DefaultAdApi(activity, config, interstitialHolder)
        }
    }

    override fun createNativeAdApi(
        activity: Activity?,
        config: AdMapWrapper?,
        ad: NativeHolder?
    ): NativeAdApi {
        val adType = config!!.opt(AdType.FAILED_AD, "adType") as AdType
        val adStyle = config.opt(AdStyle.MULTI_STYLE, "adStyle") as AdStyle
        return when (adType.ordinal) {
            // Unlike the interstitial path, this NativeAdView gets no scope holder and no overlay.
            // Both activity and ad must be non-null.
            9, 10 -> NativeAdView(
                activity!!,
                config,
                ad!!
            )

            21 -> {
                val adImpl = VivoAdImpl(
                    activity,
                    config,
                    ad,
                    LayoutHolder(),
                    0
                )
                adImpl.overlayHolder = OverlayHolder.create()
                adImpl.scopeHolder.owner = adImpl
                adImpl
            }

            else -> DefaultAdApi(activity, config, ad)
        }
    }

    /**
     * Every config builds a NativeAdView, whatever its type. Both activity and holder must be
     * non-null.
     */
    override fun createNativeIconAdApi(
        activity: Activity?,
        config: AdMapWrapper?,
        holder: NativeIconHolder?
    ): NativeIconAdApi {
        val adStyle = config!!.opt(AdStyle.V50, "adStyle") as AdStyle
        return NativeAdView(activity!!, config, holder!!)
    }

    override fun createBannerAdApi(
        activity: Activity?,
        config: AdMapWrapper?,
        ad: BannerHolder?
    ): BannerAdApi {
        val adType = config!!.opt(AdType.FAILED_AD, "adType") as AdType
        val adStyle = config.opt(AdStyle.MULTI_STYLE, "adStyle") as AdStyle

        // Matching cases return directly. Any other ordinal leaves the when and reaches the
        // DefaultAdApi fallback below.
        when (adType.ordinal) {
            8 -> {
                val scopeHolder = BannerScopeHolder()
                return VivoBannerAd(activity, config, ad, scopeHolder)
            }
            11 -> {
                val scopeHolder = BannerScopeHolder()
                val bannerAd = NativeBannerAd(activity!!, config, scopeHolder, ad!!)
                // Before returning, a BannerLoadTask built with 0 and this banner is passed to
                // GlideUtils.createLazyValue.
                GlideUtils.createLazyValue(BannerLoadTask(0, bannerAd))
                return bannerAd
            }
            22 -> {
                val scopeHolder = BannerScopeHolder()
                val bannerAd = RenderBannerAd(activity, config, ad, scopeHolder)
                bannerAd.scopeHolder.owner = bannerAd
                return bannerAd
            }

            else -> {
            }
        }
        return DefaultAdApi(activity, config, ad)
    }

    /**
     * No ad-type check is made, so every config, including a null one, yields SelfRenderAdImpl.
     */
    override fun createSelfRenderAdApi(
        activity: Activity?, config: AdMapWrapper?,
        selfRenderHolder: SelfRenderHolder?
    ): SelfRenderAdApi {
        return SelfRenderAdImpl(activity, config, selfRenderHolder)
    }

    override fun createRewardVideoAdApi(
        activity: Activity?, config: AdMapWrapper?,
        rewardVideoHolder: RewardVideoHolder?
    ): RewardVideoAdApi {
        // Only ordinal 19 maps to VivoRewardVideoAd; every other ordinal gets DefaultAdApi.
        return when ((config!!.opt(AdType.FAILED_AD, "adType") as AdType).ordinal) {
            19 -> {
                return VivoRewardVideoAd(
                    activity, config, rewardVideoHolder
                )
            }

            else -> return DefaultAdApi(activity, config, rewardVideoHolder)
        }
    }

    fun showAd(activity: Activity?, pageKey: String?, adType: AdType?) {
    }

    fun showBanner(activity: Activity?) {
    }

    fun closeBanner(activity: Activity?) {
    }

    override fun createFloatIconAdApi(
        activity: Activity?,
        config: AdMapWrapper?,
        iconHolder: FloatIconHolder?
    ): FloatIconAdApi {
        val adType = config!!.opt(AdType.FAILED_AD, "adType") as AdType
        val adStyle = config.opt(AdStyle.MULTI_STYLE, "adStyle") as AdStyle
        // Only ordinal 16 is handled, and for it the adStyle ordinal picks the final argument: 0
        // gives 1, 1 gives 2, 2 gives 3, 3 gives 5, 4 gives 0 and 8 gives 4. Styles 5 to 7, and
        // any style above 8, fall back to DefaultAdApi.
        return when (adType.ordinal) {
            16 -> {
                // The last argument selects the close button type for each style
                return when (adStyle.ordinal) {
                    0 -> NativeFloatIconAd(
                        activity,
                        config,
                        iconHolder,
                        1
                    )

                    1 -> NativeFloatIconAd(
                        activity,
                        config,
                        iconHolder,
                        2
                    )

                    2 -> NativeFloatIconAd(
                        activity,
                        config,
                        iconHolder,
                        3
                    )

                    3 -> NativeFloatIconAd(
                        activity,
                        config,
                        iconHolder,
                        5
                    )

                    4 -> NativeFloatIconAd(
                        activity,
                        config,
                        iconHolder,
                        0
                    )

                    8 -> NativeFloatIconAd(
                        activity,
                        config,
                        iconHolder,
                        4
                    )

                    else -> DefaultAdApi(activity, config, iconHolder)
                }
            }

            else -> DefaultAdApi(activity, config, iconHolder)
        }
    }

    private fun checkSwitch(value: Int): Boolean {
        return value == 1
    }

    companion object {

        private const val VIVO_CACHE_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT = 1

        /**
         * Every error gets code -1 and the same generic message, and the only per-call detail kept
         * is platformCode. For example, vivoCode 5 yields code -1 with platformCode 5.
         */
        @JvmStatic
        fun buildVivoAdError(vivoCode: Int, msg: String): AdError {
            val error = AdError(-1, "adPlatform error")
            error.platformCode = vivoCode
            return error
        }

        /**
         * Returns VIVO_CACHE_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT, which is 1, for every tag including
         * null, because the tag is never consulted.
         */
        @JvmStatic
        fun readVivoAdMaximumEffectiveShowCount(tag: AdType?): Int {
            return VIVO_CACHE_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT
        }

    }

    /**
     * Instance entry point that delegates to the companion function, so both return 1.
     */
    fun readAdMaximumEffectiveShowCount(tag: AdType?): Int {
        return readVivoAdMaximumEffectiveShowCount(tag)
    }
}
