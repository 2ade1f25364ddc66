/*
 * Loads preload candidates for one activity in order. Candidates are channels passing countWhenVip
 * whose id is neither the current ad's placement nor one already cached for the activity. Each
 * successful loader is added to cachedAds, with a one-second pause between loads. The filtered
 * list is returned whether or not its loads succeeded.
 */
package ads.preload

import android.app.Activity
import app.ads.flow.Ad
import com.obvavo.ads.core.conf.AdChannelGameDTO
import weighted.WeightedItem
import app.common.AdChannelQueue
import kotlinx.coroutines.delay
import java.util.Collections

suspend fun NativeIconAdManager.loadAds(
    source: AdChannelQueue,
    countWhenVip: (AdChannelGameDTO) -> Boolean,
    currentAd: Ad?,
    activity: Activity,
    loadNum: Int,
    isBoosting: Boolean,
): List<WeightedItem<AdChannelGameDTO>> {
    val target = source.items.filter { countWhenVip(it.value) }
        .filter {    //当前页面广告id与预加载的广告id相同时，不再重复加载
            currentAd == null || currentAd.placementId != it.value.id
        }
        .filter {
            cachedAds[activity]?.map { loader -> loader.ad.placementId }
                ?.contains(it.value.id) != true
        }  //过滤掉当前正在加载的广告

    // The list is created once per activity as a synchronized list, because concurrent calls may
    // append to it.
    var list = cachedAds[activity]
    if (list == null) {
        // 防止 多协程访问问题
        list = Collections.synchronizedList(mutableListOf())
        cachedAds[activity] = list!!
    }

    target.forEach {
        val loader =
            loadAdHolder(activity, it.value)

        val loaded = loadAdWithListener(loader, null)

        if (loaded) {
            list.add(loader)
            loader.ad.placementId
        } else {
            loader.ad.placementId
        }

        // With loadNum 3 and isBoosting true, the first success returns at once and the remaining
        // candidates are not loaded; loadNum is read nowhere else.
        if (loaded && loadNum == 3 && isBoosting) return target //加载数为 3 且 isBoosting 时，成功一个即停止
        delay(1000)
    }
    return target
}
