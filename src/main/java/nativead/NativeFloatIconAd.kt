package nativead

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.flow.AdHolder
import app.ads.util.AdMapWrapper
import app.holder.NativeScopeHolder
import com.bumptech.glide.CoreUtils
import express.ExpressAd
import render.BridgeAd

/**
 * A vivo float icon (AdType 16): a small native ad floating at the right edge of the game layer.
 * [closeStyle] (from the AdStyle) places its close mark: 0 none, 1 top right, 2 top left, 3 bottom
 * right, 4 bottom left, 5 below the icon. The app's listener goes into [getExtra]'s slot.
 */
class NativeFloatIconAd private constructor(
    activity: Activity?,
    config: AdMapWrapper?,
    holder: AdHolder?,
    @JvmField val closeStyle: Int,
    @JvmField val scopeHolder: NativeScopeHolder
) : BridgeAd(activity, config, holder, scopeHolder.coroutineContext, FLOAT_ICON_REQUEST), ad.sdk.AdExtraApi {

    constructor(activity: Activity?, config: AdMapWrapper?, holder: AdHolder?, closeStyle: Int) :
        this(activity, config, holder, closeStyle, NativeScopeHolder())

    override fun getExtra(): NativeScopeHolder = scopeHolder

    override fun showContainer(activity: Activity): ViewGroup? {
        val layer = CoreUtils.ensureOverlayLayout(activity, 1) ?: return null
        val size = (activity.resources.displayMetrics.density * ICON_DP).toInt()
        val host = FrameLayout(activity)
        val icon = FrameLayout(activity)
        host.addView(icon, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        if (closeStyle in 1..5) {
            val close = TextView(activity)
            close.text = "×"
            close.setOnClickListener {
                onSdkEvent(ExpressAd.EVENT_CLOSED, null)
                release()
            }
            val gravity = when (closeStyle) {
                1 -> Gravity.TOP or Gravity.END
                2 -> Gravity.TOP or Gravity.START
                3 -> Gravity.BOTTOM or Gravity.END
                4 -> Gravity.BOTTOM or Gravity.START
                else -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            host.addView(close, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, gravity))
        }
        layer.addView(host, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        container.value = host
        return icon
    }

    companion object {
        /** Request flag of a float icon: a native custom ad (bridge type code 6). */
        const val FLOAT_ICON_REQUEST = 6
        private const val ICON_DP = 64f
    }
}
