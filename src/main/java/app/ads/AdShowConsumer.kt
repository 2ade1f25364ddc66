/*
 * Applies one ad action to a BaseAdListener that arrives as a plain value, chosen by the kind
 * fixed at construction and aimed at the ad the AdHolder holds at call time. Kinds 0, 1 and 2 each
 * make a single listener call. Any other kind queues a ListenerTask on the shared AdExecutors
 * pool, building that pool on first use, then reports the show through AdReporter and
 * AdEventReporter.
 */
package app.ads

import app.ads.core.AdReporter
import ads.preload.BaseAdListener
import app.ads.event.AdEvent
import ads.preload.AdEventReporter
import app.ads.exec.AdExecutors
import app.ads.exec.AdRejectedHandler
import app.ads.flow.AdHolder
import app.ads.flow.AdLaunchController
import app.task.ListenerTask
import app.util.ValueConsumer
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AdShowConsumer(@JvmField val holder: AdHolder, @JvmField val kind: Int) : ValueConsumer {
    override fun accept(value: Any) {
        // Read once, so the branch below works on one ad even if the holder is changed during the
        // call.
        val currentAd = holder.ad
        val adListener = value as BaseAdListener
        when (kind) {
            0 -> {
                adListener.release(currentAd)
            }
            1 -> {
                adListener.onAdClosed(currentAd)
            }
            2 -> {
                adListener.detach(currentAd)
            }
            else -> {
                val task = ListenerTask(8, adListener)
                // 首次使用时创建共享线程池
                if (!AdExecutors.initialized) {
                    // Four core threads, a one-second keep-alive, and AdRejectedHandler for
                    // refused tasks; the flag set below keeps later calls from building a second
                    // pool.
                    val executor = ScheduledThreadPoolExecutor(4, AdExecutors.threadFactory)
                    executor.maximumPoolSize = 20
                    executor.setKeepAliveTime(1L, TimeUnit.SECONDS)
                    executor.rejectedExecutionHandler = AdRejectedHandler()
                    AdExecutors.executor = executor
                    AdExecutors.initialized = true
                }
                AdExecutors.executor.execute(task)
                // The shown flag limits reportAdShown to one report per listener, while the task
                // and the event check still run on every call.
                if (!adListener.shown) {
                    adListener.shown = true
                    AdReporter.getInstance().reportAdShown(currentAd.placementId, currentAd.adType!!.typeName)
                }
                val event = AdEvent.AD_SHOW
                // The listener can suppress a repeated show event; otherwise the event goes out
                // with the launch switch value.
                if (!adListener.isDuplicate(event)) {
                    AdEventReporter.getInstance()
                        .reportAdEvent(AdLaunchController.getInstance().getSwitchValue(), event, currentAd.placementId,
                            currentAd.adType?.typeName, false
                        )
                }
            }
        }
    }

}
