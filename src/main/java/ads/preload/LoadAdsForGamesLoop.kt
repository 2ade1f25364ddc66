/*
 * Picks entries from the weighted picker until one ad is shown or every entry has failed. A call
 * made while the loading flag is set returns at once; otherwise the flag is set for the run and
 * cleared in finally. For each new entry, a ready cached ad is reused or a new one is loaded on
 * the main thread and given up to five seconds to become ready. It is then shown with listeners
 * that handle the finish. Failures are marked and recorded, and if no ad ends up current the
 * listener is told.
 */
package ads.preload

import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import weighted.WeightedPicker
import java.util.ArrayList
import kotlin.jvm.internal.Ref

internal suspend fun LoadAdsForGamesLoop(
    loader: RewardAdManager,
    gameSource: Ref.ObjectRef<WeightedPicker<AdChannelGameDTO>>,
    activity: Activity,
    listener: AdFlowListener?
) {
    if (loader.loading.get()) {
        return
    }
    loader.loading.set(true)
    try {
        val loadedGames = ArrayList<AdChannelGameDTO>()
        val size = gameSource.element.items.size
        while (true) {
            // loadedGames holds only failed entries, so with three items the loop ends after the
            // third distinct failure.
            if (loadedGames.size == size) {
                break
            }
            val selectedGame = gameSource.element.next()
            if (selectedGame == null) {
                break
            }
            // An entry that already failed is skipped, and the picker is asked again.
            if (selectedGame in loadedGames) {
                continue
            } else {
                val existedAdList = loader.cachedAds[activity]
                var existedAd = existedAdList?.find { it.ad.placementId == selectedGame.id }
                existedAd = existedAd?.takeIf { it.ad.isReady }
                val cachedAd = existedAd

                // 没有可用的缓存广告时在主线程加载新广告
                val currentLoadedAd = cachedAd ?: withContext(Dispatchers.Main) {
                    loader.loadNewAd(activity, selectedGame)
                }

                // Stored as current before the ready check, and cleared below if it never becomes
                // ready.
                loader.currentAds[activity] = currentLoadedAd
                val isReady = if (currentLoadedAd.ad.isReady) {
                    currentLoadedAd.ad.placementId
                    true
                } else {
                    // A readiness check that runs past 5000 ms yields null and counts as not
                    // ready.
                    withTimeoutOrNull(5000L) {
                        loader.checkReady(currentLoadedAd)
                    } ?: false
                }
                if (isReady) {
                    currentLoadedAd.ad.placementId
                    val handled = Ref.BooleanRef()
                    val onFinish = ShowFinishHandler(
                        selectedGame,
                        loader,
                        activity,
                        currentLoadedAd,
                        listener,
                        loadedGames
                    )
                    currentLoadedAd.ad.listenerHolder().delegate.listener =
                        ShowStateListener(loader, selectedGame, onFinish, handled)
                    loader.showing.set(true)
                    currentLoadedAd.show()
                    loader.lastShowTime.set(System.currentTimeMillis())
                    break
                }
                loader.currentAds[activity] = null
                loader.showing.set(false)

                loader.markFailed(selectedGame)
                loadedGames.add(selectedGame)
                continue
            }
        }

        val selectedAd = loader.currentAds[activity]
        if (selectedAd == null) {
            listener?.onFailed()
        }
    } finally {
        loader.loading.set(false)
    }
}
