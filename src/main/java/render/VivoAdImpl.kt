package render

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdCallbackWrapper
import app.ads.flow.ListenerSlotHolder
import app.ads.model.AdOptional
import app.ads.util.AdMapWrapper
import com.bumptech.glide.CoreUtils
import com.obvavo.ads.SelfRenderAdContainer
import express.ExpressAd
import judge.MisJudgeManager

/**
 * A vivo self-render (native) ad: [variant] 0 is a native ad in a rectangle (AdType 21, holder
 * LayoutHolder), 1 a native interstitial (AdType 23, holder InterstitialScopeHolder). When shown, a host
 * FrameLayout ([overlayHolder]) is put on the top ad layer with a [SelfRenderAdContainer]
 * ([container]) the SDK fills and a close view whose visibility the mis-touch policy decides;
 * closing empties and removes the host (AdCallbackWrapper kind 4 / 5) and tells the listener.
 */
class VivoAdImpl<H : ListenerSlotHolder>(
    activity: Activity?,
    config: AdMapWrapper?,
    holder: Any?,
    @JvmField val scopeHolder: H,
    @JvmField val variant: Int
) : BridgeAd(activity, config, holder, listenerSlotOf(scopeHolder), NATIVE_REQUEST) {

    /** The holder under the name AdCallbackWrapper reads it by. */
    @JvmField
    val options: H = scopeHolder

    @JvmField
    var overlayHolder: AdOptional = AdOptional.create()

    override fun showContainer(activity: Activity): ViewGroup? {
        val layer = CoreUtils.ensureOverlayLayout(activity, 2) ?: return null
        val host = FrameLayout(activity)
        val adView = SelfRenderAdContainer(activity)
        host.addView(adView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val close = TextView(activity)
        close.text = "×"
        close.setOnClickListener {
            onSdkEvent(ExpressAd.EVENT_CLOSED, null)
            release()
        }
        host.addView(close, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // Registered for mis-touch judging before the close view's visibility is decided.
        MisJudgeManager.instance.register(this, getMisTouch(), getAdType())
        AdCallbackWrapper(1, this).accept(close)
        val params = (scopeHolder as? app.holder.LayoutHolder)?.layoutParams
            ?: FrameLayout.LayoutParams(MATCH_PARENT, if (variant == 0) WRAP_CONTENT else MATCH_PARENT, Gravity.CENTER)
        layer.addView(host, params)
        host.visibility = View.VISIBLE
        overlayHolder.value = host
        container.value = adView
        return adView
    }

    override fun onClosed() {
        val host = overlayHolder
        overlayHolder = AdOptional.create()
        host.ifPresent(AdCallbackWrapper(if (variant == 0) 4 else 5, this))
        container.value = null
    }

    companion object {
        /** Request flag of a self-render (native custom) ad: its bridge type code. */
        const val NATIVE_REQUEST = 6

        private fun listenerSlotOf(holder: ListenerSlotHolder): AdOptional? = when (holder) {
            is app.holder.LayoutHolder -> holder.coroutineContext
            is app.holder.InterstitialScopeHolder -> holder.coroutineContext
            is app.holder.BannerScopeHolder -> holder.coroutineContext
            else -> null
        }
    }
}
