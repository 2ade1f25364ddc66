/*
 * A load listener that lets the base listener handle each event first. It then resumes the waiting
 * coroutine with true when the ad loads, or false when loading fails.
 */
package ads.preload

import com.bumptech.glide.CoreUtils.resumeIfActive
import app.ads.flow.Ad
import errors.AdError
import kotlinx.coroutines.CancellableContinuation

class LoadResultCallback(val continuation: CancellableContinuation<Boolean>) :
    BaseAdListener() {
    override fun onAdLoadFailed(ad: Ad, adError: AdError) {
        super.onAdLoadFailed(ad, adError)
        ad.placementId
        this.continuation.resumeIfActive(false)
    }

    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
        this.continuation.resumeIfActive(true)
    }
}
