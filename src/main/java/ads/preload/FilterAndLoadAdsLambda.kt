/*
 * Narrows a weighted group to entries that pass the filter and are neither the activity's current
 * ad nor already cached. It then loads those entries one at a time on the main thread and adds
 * each one that loads to the activity's cache pool. The filtered list is returned whatever loads,
 * and count together with shouldLoop can end the loop early.
 */
package ads.preload

import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import core.AdHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import weighted.WeightedGroup
import weighted.WeightedItem
import java.util.Collections

/**
 * 过滤并加载广告序列，返回过滤后的候选列表。
 */
internal suspend fun FilterAndLoadAdsLambda(
    group: WeightedGroup<AdChannelGameDTO>,
    filterLogic: (AdChannelGameDTO) -> Boolean,
    loader: RewardAdManager,
    activity: Activity,
    count: Int,
    shouldLoop: Boolean
): List<WeightedItem<AdChannelGameDTO>> {
    // 1. 业务逻辑过滤
    val filteredGames = group.items.filter { game ->
        filterLogic(game.value)
    }.filter {
        // 2. 排除对应 Activity 已存在的广告
        val existing = loader.currentAds[activity]
        existing == null || existing.ad.placementId != it.value.id
    }.filter { game ->
        // 排除缓存池中已有的广告
        val cached = loader.cachedAds[activity]
        val contains = cached?.map { it.ad.placementId }?.contains(game.value.id) ?: false
        !contains
    }

    // 3. 获取当前 Activity 的缓存池 (Synchronized List)
    var cachePool = loader.cachedAds[activity]
    // The synchronized list is created and stored on first use, so later calls share one pool per
    // activity.
    if (cachePool == null) {
        cachePool = Collections.synchronizedList(ArrayList<AdHolder>())
        loader.cachedAds[activity] = cachePool
    }

    // 4. 循环加载
    for (game in filteredGames) {
        // 挂起调用单个加载
        val h = withContext(Dispatchers.Main) {
            loader.loadNewAd(activity, game.value)
        }
        val loaded = withContext(Dispatchers.Main) {
            CheckAdReadyLambda(h)
        }

        if (loaded) {
            // 添加到缓存池
            cachePool.add(h)
            h.ad.placementId

            // 检查退出条件
            if (count == 1 || count == 2) return filteredGames
            // A count of 1 or 2 stops after the first success, and a count of 3 stops there only
            // when shouldLoop is true. Any other case keeps loading.
            if (count == 3 && shouldLoop) return filteredGames
        } else {
            h.ad.placementId
        }

        // Waits one second before the next entry whenever the loop did not return.
        delay(1000L)
    }

    return filteredGames
}
