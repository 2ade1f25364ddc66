/*
 * Ties one ad load to a suspended coroutine. On failure it runs the parent's error reporting,
 * calls onFailed and resumes with false; on load success it resumes with true.
 */
package ads.preload

import app.ads.flow.Ad
import com.bumptech.glide.CoreUtils.resumeIfActive
import errors.AdError
import kotlinx.coroutines.CancellableContinuation

class AdLoadCallback(
    val callback: AdCloseListener?,
    val continuation: CancellableContinuation<Boolean>,
) : AbstractNativeListener() {

    override fun attach(ad: Ad, error: AdError) {
        super.attach(ad, error)
        ad.placementId
        callback?.onFailed()
        continuation.resumeIfActive(false)
    }

    /**
     * No super call here, so the parent's AD_LOAD_SUCCESS reporting is not sent for this listener.
     */
    override fun detach(ad: Ad) {
        continuation.resumeIfActive(true)
    }
}
