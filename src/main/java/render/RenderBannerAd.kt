package render

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import app.ads.flow.Ad
import app.ads.util.AdMapWrapper
import app.holder.BannerScopeHolder
import com.bumptech.glide.CoreUtils

/**
 * A vivo native-template banner (AdType 22): the SDK renders it into a container at the bottom of
 * the game layer, which is removed again when the banner is closed or released.
 */
class RenderBannerAd(
    activity: Activity?,
    config: AdMapWrapper?,
    holder: Ad?,
    @JvmField val scopeHolder: BannerScopeHolder
) : BridgeAd(activity, config, holder, scopeHolder.coroutineContext, TEMPLATE_REQUEST) {

    override fun showContainer(activity: Activity): ViewGroup? {
        val layer = CoreUtils.ensureOverlayLayout(activity, 1) ?: return null
        val view = FrameLayout(activity)
        layer.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        container.value = view
        return view
    }

    companion object {
        /** Request flag of a template (express) ad, as BaseVivoAd asks for its banner. */
        const val TEMPLATE_REQUEST = 0
    }
}
