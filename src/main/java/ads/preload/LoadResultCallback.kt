package ads.preload

import app.ads.flow.Ad
import errors.AdError
import kotlinx.coroutines.CancellableContinuation

class LoadResultCallback(val continuation: CancellableContinuation<Boolean>) :
    BaseAdListener() {
    /**
     * Load callbacks resume the suspended check: loaded gives true, failed gives false.
     */
    override fun onAdLoadFailed(ad: Ad, adError: AdError) {
        super.onAdLoadFailed(ad, adError)
        ad.placementId
        this.continuation.resumeSafely(false)
    }

    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
        this.continuation.resumeSafely(true)
    }
}
