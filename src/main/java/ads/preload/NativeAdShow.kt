package ads.preload

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.ads.flow.Ad
import app.ads.flow.AdStyle
import app.ads.flow.InterstitialAd
import app.ads.model.AdOptional
import app.loader.LifecycleLoaderCallback
import app.net.HttpManager
import app.tracker.Tracker
import ads.nativead.NativeAdView
import com.bumptech.glide.CoreUtils.resumeIfActive
import com.obvavo.ads.core.conf.AdChannelGameDTO
import errors.AdError
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import render.VivoAdImpl
import weighted.WeightedGroup

/** The layout job of [NativeAdController2.showNativeAdAt]: a native ad over [activity] at [params] with [alpha]. */
suspend fun showNativeAdJob(controller: NativeAdController2, activity: Activity, params: FrameLayout.LayoutParams, alpha: Float) {
    controller.showLayout(activity, params, alpha)
}

// The Lynx channel's close of the native ad of an activity, showAdCoroutine, is ShowAdCoroutine.kt.

/**
 * Tries the channels of [queue] in their weighted order (from the [index]-th, each at most once)
 * until a native ad loads; that ad replaces the one shown over [activity] and is shown in its
 * layer at [params] with [alpha]. [style] overrides the channels' layout style; [closeListener]
 * learns when the ad closes, or that none could be shown. [chain] is not used by this manager.
 */
internal suspend fun nativeAdLayoutBlock(
    controller: NativeAdController2,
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
        val holder = loadNativeHolder(controller, activity, dto, style, closeListener) ?: continue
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
    controller: NativeAdController2,
    activity: Activity,
    channelId: Int
) {
    val shown = withContext(Dispatchers.Main) {
        for (i in 0 until queue.items.size) {
            val dto = queue.next() ?: break
            val holder = loadNativeHolder(controller, activity, dto, null, null) ?: continue
            controller.activityAds.remove(activity)?.let { controller.checkShowAd(it) }
            controller.activityAds[activity] = holder
            holder.show()
            return@withContext true
        }
        false
    }
    callback(shown)
}

/** Makes the native ad of [dto] and waits for its load; null (the channel marked failed) when it gives none. */
private suspend fun loadNativeHolder(
    controller: NativeAdController2,
    activity: Activity,
    dto: AdChannelGameDTO,
    style: AdStyle?,
    closeListener: AdCloseListener?
): InterstitialAd? {
    val adParams = controller.buildParams(dto)
    if (style != null) {
        adParams.put("adStyle", style)
    }
    val holder = InterstitialAd(activity, adParams)
    val slot = nativeSlot(controller, holder)
    val loaded = slot != null && suspendCancellableCoroutine { continuation ->
        slot.value = NativeShowListener(controller, holder, continuation, closeListener)
        holder.load()
    }
    if (!loaded) {
        holder.destroy()
        controller.markFailed(dto)
        return null
    }
    return holder
}

/** The slot of [holder]'s ad the app's listener goes into. */
private fun nativeSlot(controller: NativeAdController2, holder: InterstitialAd): AdOptional? = when (val ad = holder.ad) {
    is NativeAdView -> ad.listenerSlot
    else -> controller.listenerSlot(ad)
}

/** The layer view a native ad of [holder] is shown in, once the ad service has made the ad. */
internal fun nativeContainer(holder: InterstitialAd): FrameLayout? = when (val ad = holder.ad) {
    is NativeAdView -> ad.containerHolder?.value as? FrameLayout
    is VivoAdImpl<*> -> ad.overlayHolder.value as? FrameLayout
    else -> null
}

/**
 * Hears a native ad: its load resumes [load]; afterwards its show, click and close are logged and
 * a close takes it off the manager's list of shown ads.
 */
private class NativeShowListener(
    private val controller: NativeAdController2,
    private val holder: InterstitialAd,
    private val load: CancellableContinuation<Boolean>,
    private val closeListener: AdCloseListener?
) : LifecycleLoaderCallback {

    override fun detach(imageView: Ad) {
        load.resumeIfActive(true)
    }

    override fun attach(imageView: Ad, exception: AdError) {
        if (load.isActive) {
            Tracker.getInstance().logAdError(exception.errorCode, exception.subCode, controller.adType.typeName, exception.errorMessage, "")
            load.resumeIfActive(false)
        } else {
            // Closed, or it could not be shown after its load.
            onPause(imageView)
        }
    }

    override fun release(imageView: Ad) {
        Tracker.getInstance().logEvent("c_Native")
    }

    override fun onResume(imageView: Ad) {
        controller.lastShowTime.set(System.currentTimeMillis())
        Tracker.getInstance().logEvent("s_Native")
    }

    override fun onPause(imageView: Ad) {
        if (!controller.activityAds.remove(holder.activity, holder)) {
            return
        }
        controller.lastClosedTime.set(System.currentTimeMillis())
        nativeContainer(holder)?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        closeListener?.onClosed()
    }
}

/** The result callback of the pre-loaded native show. */
object NativeShowCallback {
    @JvmField
    val instance: (Boolean) -> Unit = { shown -> Log.d("NativeAdController2", "pre-loaded native ad shown: $shown") }
}

/** Factories of the managers' companion leftovers (NativeAdController2.nativeSentinel). */
object ManagerFactory {
    @JvmField
    val rewardFactory: () -> NativeAdController2 = { NativeAdController2.lazyInstance.value }
}
