package preload

import ads.preload.NativeAdController
import android.app.Activity
import android.widget.FrameLayout
import app.ads.flow.AdStyle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The Lynx channel's styled native placement: a native ad of [style] over [activity] at [params];
 * [listener] learns when it closes or that none could be shown.
 */
class ShowStyledNativeAdCoroutine(
    private val controller: NativeAdController,
    private val activity: Activity,
    private val params: FrameLayout.LayoutParams,
    private val listener: NativeAdListener,
    private val style: AdStyle,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.showStyledNativeAd(activity, params, style, listener)
    }
}
