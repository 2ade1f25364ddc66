/*
 * Resumes a waiting load with false when attach delivers an error, and with true when detach is
 * called.
 */
package ads.preload

import app.ads.error.AdError
import app.ads.flow.Ad
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AdLoadContinuation(
    private val continuation: CancellableContinuation<Boolean>,
) : AbstractInterstitialListener() {

    override fun attach(ad: Ad, error: AdError) {
        super.attach(ad, error)
        ad.placementId
        continuation.resume(false)
    }

    override fun detach(ad: Ad) {
        super.detach(ad)
        continuation.resume(true)
    }

}
