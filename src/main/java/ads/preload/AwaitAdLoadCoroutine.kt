/*
 * Suspends until the ad finishes loading and returns the result. A limited ad returns false at
 * once without loading; otherwise AdLoadCallback resumes the coroutine.
 */
package ads.preload

import ads.AdLoader
import app.media.AppHelper
import com.bumptech.glide.CoreUtils.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun AdLoader.awaitAdLoad(callback: AdCloseListener?): Boolean =
    suspendCancellableCoroutine { continuation ->
        if (AppHelper.getInstance().isAdLimited(ad.adType, ad.placementId, false)) {
            continuation.resumeIfActive(false)
        } else {
            // The listener must be installed before load() starts, or callbacks could fire without
            // reaching the continuation.
            ad.getExtra().coroutineContext.listener = AdLoadCallback(callback, continuation)
            load()
        }
    }
