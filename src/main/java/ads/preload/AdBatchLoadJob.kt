/*
 * Tries the queued channels one at a time for one activity and shows the first ad that loads.
 * Channels filtered out by the V51-only switches, and channels that fail, go into idCheckedAds, so
 * the loop ends once every queued item has been checked. manager.loadingMap holds the holder being
 * tried for the activity and is cleared on each failure, so an empty entry at the end triggers
 * onFailed.
 */
package ads.preload

import android.app.Activity
import android.widget.FrameLayout
import app.ads.flow.AdStyle
import app.common.AdChannelQueue
import app.flags.AdFlags
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 依次尝试各渠道广告，加载成功后展示
 *
 */
class AdBatchLoadJob(
    private val gameQueue: AdChannelQueue,
    private val manager: NativeIconAdManager,
    private val activity: Activity,
    private val layoutParams: FrameLayout.LayoutParams,
    private val containerId: Int,
    private val callback: AdCloseListener?,
) {
    /**
     * Set from the queue size when run starts. The loop stops when this many distinct channels
     * have been checked.
     */
    private var adCount = 0

    suspend fun run() {
        val map = manager.loadingMap
        val idCheckedAds = mutableListOf<AdChannelGameDTO>()
        adCount = gameQueue.items.size
        while (currentCoroutineContext().isActive && idCheckedAds.size != adCount) {
            // next() may hand back a channel that was already checked, which the next line skips.
            // A null from next() throws here.
            val game = gameQueue.next()!!
            if (idCheckedAds.contains(game)) continue
            val adStyle = AdStyle.of(game.adStyle, AdStyle.MULTI_STYLE)
            // 仅 V51 开关开启时，跳过非 V51 样式的渠道
            val needsUpdate = when {
                // The global flag takes precedence; the manager's v51Only decides only when the
                // global flag is off.
                AdFlags.getV51Only().get() -> adStyle != AdStyle.V51
                else -> manager.v51Only.get() && adStyle != AdStyle.V51
            }
            // Filtered channels count as checked, so they still move the loop toward adCount.
            if (needsUpdate && !idCheckedAds.contains(game)) {
                idCheckedAds.add(game)
                continue
            }
            var ad = manager.cachedAds[activity]?.find { it.ad.placementId == game.id }
            // A cached holder that is no longer ready is dropped from the cache, and a fresh
            // holder is loaded instead.
            if (ad != null && !ad.ad.isReady()) {
                manager.cachedAds[activity]?.remove(ad)
                ad = null
            }
            val holder = ad ?: manager.loadAdHolder(activity, game)
            map[activity] = holder
            val loaded = if (holder.ad.isReady()) {
                holder.ad.placementId
                true
            } else {
                // A load that takes longer than 10000 ms gives null here, which is treated the
                // same as a failed load.
                withTimeoutOrNull(10000L) {
                    AdSequenceJob(manager, holder, callback).run()
                } ?: false
            }
            // Cancellation while loading ends the loop without showing, and clears the entry.
            if (!currentCoroutineContext().isActive) {
                map[activity] = null
                break
            }
            if (loaded) {
                val showInfo = holder.ad.showInfo()
                showInfo.callbacks.listener =
                    AdShowCallback(manager, game, callback, activity, holder, idCheckedAds, 1)
                holder.show()
                manager.lastShowTime.set(System.currentTimeMillis())
                break
            }
            // On failure the channel is marked failed, the map entry is cleared and the channel
            // counts as checked.
            manager.markFailed(game)
            map[activity] = null
            idCheckedAds.add(game)
        }
        // A shown holder keeps its entry, while failure and cancellation clear it. With three
        // queued channels that all fail, the entry ends up null and onFailed fires.
        if (map[activity] == null) {
            callback?.onFailed()
        }
    }
}
