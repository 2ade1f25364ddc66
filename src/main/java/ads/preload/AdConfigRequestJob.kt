/*
 * Builds the id, device, ad type and user parameters and runs the config fetch inside a coroutine
 * scope.
 */
package ads.preload

import app.media.AppHelper
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.ads.manager.AdManager
import kotlinx.coroutines.coroutineScope
import java.util.LinkedHashMap

/**
 * 广告配置请求任务
 *
 */
class AdConfigRequestJob(
    private val adType: String,
    private val reporter: AdEventReporter,
) {
    suspend fun run(): Result<ObvavoAdNetworkConf> {
        val params = LinkedHashMap<String, String>()
        params["id"] = AdManager.getInstance().getId()
        params["deviceId"] = AppHelper.getSettings().getDeviceId()
        params["adType"] = adType
        params["userId"] = AppHelper.getSettings().getUserId()
        // Any exception from the fetch becomes a failed Result, including CancellationException.
        return runCatching {
            coroutineScope {
                AdSpaceConfigFetcher(params, reporter, adType).fetch()
            }
        }
    }
}
