package render

import ads.AdCallback
import ads.LoadCallback
import ads.preload.BaseAdListener
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ads.flow.Ad
import app.ads.flow.AdHolder
import app.ads.flow.AdType
import app.ads.model.AdOptional
import app.ads.AdShowConsumer
import app.ads.util.AdMapWrapper
import app.bridge.DispatchHandler
import app.loader.LifecycleLoaderCallback
import app.loader.LoaderCallback
import app.media.TaskWrapper
import com.bumptech.glide.GlideUtils
import com.bumptech.glide.dispatchOnMainThread
import com.obvavo.vivoAdapter.ad.VivoAdLoader
import errors.AdError
import express.ExpressAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Function

/**
 * A vivo ad loaded and shown through the SDK bridge: load() asks the SDK for one ad of
 * [requestFlag] at the placement's vivo position id, show() hands the loaded ad the activity and
 * the container to show in, and the SDK's events reach the listener kept in [listenerSlot]
 * (loaded = detach, failed = attach, click = release, shown = onResume, closed = onPause,
 * reward = onRewardEarned); a BaseAdListener's loaded, click, shown and closed go through
 * AdShowConsumer.
 */
abstract class BridgeAd(
    @JvmField val activity: Activity?,
    @JvmField val adParams: AdMapWrapper?,
    @JvmField val requestHolder: Any?,
    @JvmField val listenerSlot: AdOptional?,
    private val requestFlag: Int
) : Ad, LoadCallback {

    @JvmField
    val loading = AtomicBoolean(false)

    @Volatile
    @JvmField
    var ready = false

    @Volatile
    @JvmField
    var showing = false

    /** The ad the SDK loaded (null before the load and after release). */
    @JvmField
    var adData: AdCallback? = null

    override fun getPlacementId(): String = adParams?.get("", "id") ?: ""

    override fun getAdType(): AdType = adParams?.get(AdType.FAILED_AD, "adType") ?: AdType.FAILED_AD

    override fun isReady(): Boolean = ready && adData != null

    override fun getMisTouch(): Boolean = adParams?.get(false, "misJudge") ?: false

    override fun isShowing(): Boolean = showing

    protected fun listener(): Any? = listenerSlot?.value

    override fun load() {
        // One request at a time; onLoaded / onError clear the flag.
        if (!loading.compareAndSet(false, true)) {
            return
        }
        val request = DispatchHandler(7)
        request.putInt(requestFlag)
        request.putString(GlideUtils.getLazyRegistry().positionId(getPlacementId()))
        dispatchOnMainThread(request, this)
    }

    override fun onLoaded(ads: java.util.ArrayList<*>) {
        loading.set(false)
        val ad = ads.firstOrNull() as? AdCallback
        if (ad == null) {
            onError(TaskWrapper(6))
            return
        }
        adData = ad
        ready = true
        if (!toBaseAdListener(2)) {
            (listener() as? LoaderCallback)?.detach(this)
        }
    }

    override fun onError(error: TaskWrapper) {
        loading.set(false)
        ready = false
        (listener() as? LoaderCallback)?.attach(
            this, VivoAdLoader.buildVivoAdError(error.errorCode, error.errorMessage)
        )
    }

    /** The view the ad is shown in; null lets the SDK show it over the activity. */
    protected open fun showContainer(activity: Activity): ViewGroup? = null

    override fun show() {
        val ad = adData
        val host = activity
        if (!isReady() || ad == null || host == null) {
            (listener() as? LoaderCallback)?.attach(this, AdError.NOT_READY)
            return
        }
        // A loaded ad is shown once.
        ready = false
        val events = Function<Any?, Any?> { message ->
            val event = message as Array<*>
            onSdkEvent(event[0] as Int, event.getOrNull(1))
            null
        }
        ad.data.invoke(SHOW, host, showContainer(host), events)
    }

    protected open fun onSdkEvent(code: Int, payload: Any?) {
        val listener = listener()
        when (code) {
            ExpressAd.EVENT_SHOW -> {
                showing = true
                toBaseAdListener(3)
                (listener as? LifecycleLoaderCallback)?.onResume(this)
            }

            ExpressAd.EVENT_CLICK -> if (!toBaseAdListener(0)) (listener as? LoaderCallback)?.release(this)
            ExpressAd.EVENT_REWARD -> (listener as? BaseAdListener)?.onRewardEarned(this)
            ExpressAd.EVENT_CLOSED -> {
                showing = false
                onClosed()
                if (!toBaseAdListener(1)) {
                    (listener as? LifecycleLoaderCallback)?.onPause(this)
                }
            }

            ExpressAd.EVENT_ERROR -> {
                showing = false
                onClosed()
                val error = TaskWrapper(payload as? Map<*, *>)
                (listener as? LoaderCallback)?.attach(
                    this, VivoAdLoader.buildVivoAdError(error.errorCode, error.errorMessage)
                )
            }
        }
    }

    /**
     * Hands an SDK event to a BaseAdListener in the slot through AdShowConsumer (kind 0 click,
     * 1 closed, 2 loaded, any other shown) on this ad's holder; false for any other listener.
     */
    private fun toBaseAdListener(kind: Int): Boolean {
        if (listener() !is BaseAdListener) {
            return false
        }
        listenerSlot?.ifPresent(AdShowConsumer(requestHolder as AdHolder, kind))
        return true
    }

    /** The view the ad is shown in, once shown. */
    @JvmField
    val container: AdOptional = AdOptional.empty()

    /** Takes the ad's view off the screen after a close. */
    protected open fun onClosed() {
        val view = container.value as View? ?: return
        container.value = null
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun release() {
        val ad = adData
        adData = null
        ready = false
        showing = false
        ad?.data?.invoke(ExpressAd.DESTROY)
        onClosed()
    }

    companion object {
        /** Shows a loaded ad: args are the activity, the container (or null) and the event function. */
        const val SHOW = 705
    }
}
