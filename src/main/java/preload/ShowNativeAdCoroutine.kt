package preload

import ads.preload.NativeAdController
import ads.preload.showNativeAdJob
import android.app.Activity
import android.widget.FrameLayout
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The Lynx channel's native placement: a native ad over [activity] at [params] with [alpha]. */
class ShowNativeAdCoroutine(
    private val controller: NativeAdController,
    private val activity: Activity,
    private val params: FrameLayout.LayoutParams,
    private val alpha: Float,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showNativeAdJob(controller, activity, params, alpha)
    }
}
