package ads.preload

import app.ads.flow.Ad
import com.obvavo.ads.core.conf.AdChannelGameDTO
import errors.AdError
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listener of a reward video on screen (LoadAdsForGamesLoop): an earned reward sets [handled];
 * a close or a show error tells [onFinish] once whether the reward was earned.
 */
class ShowStateListener(
    private val loader: RewardAdManager,
    private val channel: AdChannelGameDTO,
    private val onFinish: (Boolean) -> Unit,
    private val handled: Ref.BooleanRef
) : BaseAdListener() {
    private val finished = AtomicBoolean(false)

    override fun onRewardEarned(ad: Ad) {
        super.onRewardEarned(ad)
        handled.element = true
    }

    override fun attach(ad: Ad, adError: AdError) {
        super.attach(ad, adError)
        finish()
    }

    override fun onAdClosed(ad: Ad) {
        super.onAdClosed(ad)
        finish()
    }

    private fun finish() {
        if (finished.compareAndSet(false, true)) {
            loader.showing.set(false)
            onFinish(handled.element)
        }
    }
}
