package preload

import ads.preload.NativeIconAdManager
import android.app.Activity
import android.widget.FrameLayout
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The Lynx channel's native icon placement: an icon ad over [activity] at [params] with [alpha]. */
class ShowNativeIconAdCoroutine(
    private val manager: NativeIconAdManager,
    private val activity: Activity,
    private val params: FrameLayout.LayoutParams,
    private val alpha: Float,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.showAt(activity, params, alpha)
    }
}
