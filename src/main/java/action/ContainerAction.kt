package action

import ads.nativead.NativeAdView
import android.view.View
import app.ads.impl.SelfRenderAdImpl
import android.widget.FrameLayout
import functional.ValueConsumer

/**
 * Puts a native ad on screen in the hidden FrameLayout its containerHolder keeps (the value
 * handed to [accept]): the ad's self-render layout (kind 5: layout 2131427387 of the type-0
 * native ad, kind 4: layout 2131427384 of the other types) replaces what the container held, the
 * container becomes VISIBLE and the ad service is asked to show the loaded ad. The service's show
 * and close reach the ad (onResume / onPause), which tells its listener and hides the container
 * again.
 */
class ContainerAction(private val kind: Int, private val ad: NativeAdView) : ValueConsumer {

    override fun accept(value: Any) {
        val container = value as FrameLayout
        val adContainer = ad.inflateContainer(if (kind == 5) 2131427387 else 2131427384)
        container.removeAllViews()
        if (adContainer != null) {
            container.addView(
                adContainer,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
        }
        val api = ad.adApi.api
        // The ad service binds the ad's views into the self-render root just inflated.
        (api as? SelfRenderAdImpl)?.adRoot = adContainer
        // An ad the service cannot show (not loaded) leaves the container hidden; show() tells the
        // listener why.
        if (api.isReady) {
            container.visibility = View.VISIBLE
        }
        api.show()
    }
}
