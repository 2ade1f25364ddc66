/*
 * Hands one load of the holder, with its listener, to the manager and returns what the manager
 * returns.
 */
package ads.preload

import app.ads.flow.AdHolder

/**
 * 加载指定广告并返回加载结果
 *
 */
class AdSequenceJob(
    private val manager: NativeIconAdManager,
    private val adHolder: AdHolder,
    private val listener: AdCloseListener?,
) {
    suspend fun run() = manager.loadAdWithListener(adHolder, listener)
}
