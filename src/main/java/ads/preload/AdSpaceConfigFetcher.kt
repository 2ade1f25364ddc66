package ads.preload

import app.net.HttpManager
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 封装广告空间配置的获取逻辑
 */
class AdSpaceConfigFetcher(
    private val params: LinkedHashMap<String, String>,
    private val scope: AdEventReporter,
    private val adType: String,
) {
    /**
     * 发起请求并以挂起函数的形式返回结果
     */
    suspend fun fetch(): ObvavoAdNetworkConf = suspendCancellableCoroutine { continuation ->
        HttpManager.getInstance().postForm(
            "https://api.adplatform.example/motion/v1/app_pkg/get_ad_space_config_v12",
            params,
            ObvavoAdNetworkConf::class.java,
            RequestAdConfCallback(continuation, scope, adType)
        )
    }
}
