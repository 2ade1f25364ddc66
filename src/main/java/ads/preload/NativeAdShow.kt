package ads.preload

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import app.ads.flow.AdStyle
import app.ads.flow.NativeAdHolder
import app.net.HttpManager
import ads.nativead.NativeAdView
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import render.VivoAdImpl
import weighted.WeightedGroup

/** The layout job of [NativeAdController.showNativeAdAt]: a native ad over [activity] at [params] with [alpha]. */
suspend fun showNativeAdJob(controller: NativeAdController, activity: Activity, params: FrameLayout.LayoutParams, alpha: Float) {
    controller.showLayout(activity, params, alpha)
}

// The Lynx channel's close of the native ad of an activity, showAdCoroutine, is ShowAdCoroutine.kt.

/**
 * Tries the channels of [queue] in their weighted order (from the [index]-th, each at most once)
 * until a native ad loads; that ad replaces the one shown over [activity] and is shown in its
 * layer at [params] with [alpha]. [style] overrides the channels' layout style; [closeListener]
 * learns that none could be shown (the shown ad's close goes to its [RetryAdListener]). [chain] is
 * not used by this manager.
 */
internal suspend fun nativeAdLayoutBlock(
    controller: NativeAdController,
    activity: Activity,
    queue: WeightedGroup<AdChannelGameDTO>,
    chain: HttpManager?,
    params: FrameLayout.LayoutParams,
    index: Int,
    alpha: Float,
    style: AdStyle? = null,
    closeListener: AdCloseListener? = null
) {
    for (i in index until queue.items.size) {
        val dto = queue.next() ?: break
        val holder = loadNativeHolder(controller, activity, dto, style) ?: continue
        controller.activityAds.remove(activity)?.let { controller.checkShowAd(it) }
        controller.activityAds[activity] = holder
        nativeContainer(holder)?.let {
            it.layoutParams = FrameLayout.LayoutParams(params)
            it.alpha = alpha
        }
        holder.show()
        return
    }
    closeListener?.onFailed()
}

/**
 * The pre-loaded show ("expressPLS"): loads a native ad of the first channel of [queue] that
 * gives one and shows it over [activity]; [callback] learns whether one was shown.
 * [channelId] is the bundled channel (3 never gets here).
 */
internal suspend fun nativeLoadBlock(
    queue: WeightedGroup<AdChannelGameDTO>,
    callback: (Boolean) -> Unit,
    controller: NativeAdController,
    activity: Activity,
    channelId: Int
) {
    val shown = withContext(Dispatchers.Main) {
        for (i in 0 until queue.items.size) {
            val dto = queue.next() ?: break
            val holder = loadNativeHolder(controller, activity, dto, null) ?: continue
            controller.activityAds.remove(activity)?.let { controller.checkShowAd(it) }
            controller.activityAds[activity] = holder
            holder.show()
            return@withContext true
        }
        false
    }
    callback(shown)
}

/**
 * Makes the native ad of [dto] and waits for its load ([preloadCoroutine]); a loaded ad gets
 * [RetryAdListener] as its show listener. Null (the channel marked failed) when it gives none.
 */
private suspend fun loadNativeHolder(
    controller: NativeAdController,
    activity: Activity,
    dto: AdChannelGameDTO,
    style: AdStyle?
): NativeAdHolder? {
    val adParams = controller.buildParams(dto)
    if (style != null) {
        adParams.put("adStyle", style)
    }
    val holder = NativeAdHolder(activity, adParams)
    if (!preloadCoroutine(controller, holder)) {
        controller.markFailed(dto)
        return null
    }
    controller.listenerSlot(holder.ad)?.value = RetryAdListener(controller, dto, activity, holder, emptyList())
    return holder
}

/** The layer view a native ad of [holder] is shown in, once the ad service has made the ad. */
internal fun nativeContainer(holder: NativeAdHolder): FrameLayout? = when (val ad = holder.ad) {
    is NativeAdView -> ad.containerHolder?.value as? FrameLayout
    is VivoAdImpl<*> -> ad.overlayHolder.value as? FrameLayout
    else -> null
}

/** The result callback of the pre-loaded native show. */
object NativeShowCallback {
    @JvmField
    val instance: (Boolean) -> Unit = { shown -> Log.d("NativeAdController", "pre-loaded native ad shown: $shown") }
}

/** Factories of the managers' companion leftovers (NativeAdController.nativeSentinel). */
object ManagerFactory {
    @JvmField
    val rewardFactory: () -> NativeAdController = { NativeAdController.lazyInstance.value }
}
