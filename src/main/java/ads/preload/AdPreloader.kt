package ads.preload

import ad.sdk.AdBaseListener
import ad.sdk.AdExtraApi
import ads.nativead.NativeAdView
import android.app.Activity
import app.ads.flow.Ad
import app.ads.flow.AdStyle
import app.ads.flow.AdType
import app.ads.model.AdOptional
import app.ads.util.AdMapWrapper
import app.holder.NativeInterstitialScopeHolder
import app.holder.NativeScopeHolder
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import render.BridgeAd
import weighted.WeightedGroup
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Base of the per-kind ad managers. It fetches the ad-space config of its group ([adType]) from the
 * ad platform and keeps the channels of the kinds it shows ([supportedTypes]) in two weighted
 * queues: the main one and the backup one.
 */
abstract class AdPreloader : CoroutineScope by MainScope() {

    /** The ad-space group whose config this manager fetches (P_BANNER, P_INTERS, ...). */
    abstract val adType: AdType

    /** The ad kinds this manager can show. */
    abstract val supportedTypes: Array<AdType>

    @Volatile
    var primaryQueue: WeightedGroup<AdChannelGameDTO> = WeightedGroup(emptyList()) { it.weight }

    @Volatile
    var secondaryQueue: WeightedGroup<AdChannelGameDTO>? = null

    val lastShowTime = AtomicLong(0L)
    val lastClosedTime = AtomicLong(0L)
    val loading = AtomicBoolean(false)
    val showing = AtomicBoolean(false)

    /** One config fetch at a time; a caller that comes while one runs waits for its result. */
    private val fetchLock = Mutex()

    /**
     * Fetches the config and refills both queues. Without [force] a main queue that has channels
     * is kept. A failed fetch leaves the queues as they were.
     */
    suspend fun fillQueue(force: Boolean) {
        fetchLock.withLock {
            if (!force && primaryQueue.items.isNotEmpty()) {
                return
            }
            val data = AdEventReporter.lazyInstance.value.fetchAdConfig(adType.typeName).getOrNull()?.data ?: return
            AdManager.getInstance().updateAdControl(data.adControl)
            primaryQueue = channelGroup(data.adChannelGameDTOS.orEmpty())
            secondaryQueue = data.backupAdChannelGameDTOS?.let { channelGroup(it) }
        }
    }

    /** The main queue, under the name the interstitial manager uses. */
    val adPool: WeightedGroup<AdChannelGameDTO> get() = primaryQueue

    /** The backup queue, under the name the interstitial manager uses. */
    val fallbackPool: WeightedGroup<AdChannelGameDTO>? get() = secondaryQueue

    /** Refetches the config ([isNativeAd]: even when the main queue has channels; NativeAdController names it so). */
    suspend fun loadAds(isNativeAd: Boolean) = fillQueue(isNativeAd)

    /** The kinds this manager shows, under the name NativeAdController overrides. */
    open fun getSupportedAdTypes(): Array<AdType> = supportedTypes

    /** Shows an ad of this manager over [activity] (NativeAdController's preloaded show). */
    protected open suspend fun showAd(activity: Activity) {
        showAdSuspend(activity)
    }

    /**
     * Starts the manager on [activity]: the channels given (when there are any of its kinds) fill
     * the main queue, else the config is fetched.
     */
    open fun start(activity: Activity, adChannelGameDTOS: List<Any>) {
        val channels = channelGroup(adChannelGameDTOS.filterIsInstance<AdChannelGameDTO>())
        if (channels.items.isNotEmpty()) {
            primaryQueue = channels
        } else {
            launch { fillQueue(true) }
        }
    }

    /** Makes sure channels are there for the next show; the managers show their ads on top of it. */
    open suspend fun showAdSuspend(activity: Activity) {
        fillQueue(false)
    }

    /** Fetches the config ahead of the first show of [activity] when no channels are there yet (WarmupCoroutine). */
    suspend fun warmup(activity: Activity) = fillQueue(false)

    /** [buildParams] under the name the Java holder blocks (AdChannelLoadCoroutine) call it by. */
    fun buildWrapper(channel: AdChannelGameDTO): AdMapWrapper = buildParams(channel)

    /**
     * Refills the queues after an ad of [activity] ended, leaving out the channels in [failed]
     * (those whose ad could not be loaded or shown).
     */
    suspend fun block(activity: Activity, failed: List<*>) {
        fillQueue(true)
        val failedIds = failed.filterIsInstance<AdChannelGameDTO>().map { it.id }.toSet()
        if (failedIds.isNotEmpty()) {
            primaryQueue = channelGroup(primaryQueue.items.map { it.value }.filter { it.id !in failedIds })
        }
    }

    /** Leaves [channel] out of both queues (its ad could not be loaded or shown) until the next fetch. */
    fun markFailed(channel: AdChannelGameDTO) {
        primaryQueue = channelGroup(primaryQueue.items.map { it.value }.filter { it.id != channel.id })
        secondaryQueue = secondaryQueue?.let { queue -> channelGroup(queue.items.map { it.value }.filter { it.id != channel.id }) }
    }

    /** The channel to show next: from the main queue, else the backup one (the config is fetched first if needed). */
    suspend fun nextChannel(): AdChannelGameDTO? {
        fillQueue(false)
        return primaryQueue.next() ?: secondaryQueue?.next()
    }

    /** The parameters the ad service makes the ad of [channel] from. */
    fun buildParams(channel: AdChannelGameDTO): AdMapWrapper = AdMapWrapper()
        .put("id", channel.id)
        .put("adType", AdType.withFallback(channel.adType, AdType.FAILED_AD))
        .put("adStyle", AdStyle.of(channel.adStyle, AdStyle.MULTI_STYLE))
        .put("misJudge", channel.isMisJudge)

    /** The slot through which [ad] hands its events to the app's listener, or null if it has none. */
    fun listenerSlot(ad: Ad?): AdOptional? = when (ad) {
        is BridgeAd -> ad.listenerSlot
        is NativeAdView -> ad.listenerSlot
        is AdBaseListener -> (ad.adCallback as? NativeInterstitialScopeHolder)?.coroutineContext
        is AdExtraApi -> (ad.extra as? NativeScopeHolder)?.coroutineContext
        else -> null
    }

    private fun channelGroup(channels: List<AdChannelGameDTO>): WeightedGroup<AdChannelGameDTO> =
        WeightedGroup(channels.filter { AdType.withFallback(it.adType, AdType.FAILED_AD) in supportedTypes }) { it.weight }
}
