/*
 * Uploads ad show and click events and fetches ad config. The first access to lazyInstance creates
 * the instance, and its init reads the app and channel IDs from AdManager config into companion
 * fields. Each upload looks up the app version, builds a parameter object with reportParam,
 * serialises it with Gson and posts it as JSON. ShowLogCallback or ClickLogCallback then receives
 * the reply. While either ID is -1, uploads are not sent; the error is logged through reportAdLog.
 */
package ads.preload

import application.BaseApplication as Application
import app.ads.util.AdMapWrapper as EventParams
import app.media.AppHelper
import app.net.HttpManager
import com.google.gson.Gson
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.ads.factory3.reportParam
import com.obvavo.ads.manager.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

/**
 * Packs the id, type and extra text into one "result" string and logs it as an ad_action_report
 * event.
 */
fun reportAdLog(adId: String, adType: String, extra: String) {
    val map = EventParams().apply {
        put("result", "adId:$adId,adType:$adType,extra:$extra")
    }
    AppHelper.getSettings().logEvent("ad_action_report", map)
}

/**
 * 统一处理广告上报和配置拉取
 */
class AdEventReporter : CoroutineScope by MainScope(), stats.AdStatsTracker {

    companion object {
        /**
         * These are shared by all instances, and every new instance overwrites them from config.
         */
        var APP_ID = 0
        var CHANNEL_ID = 0L
        val lazyInstance = lazy { AdEventReporter() }

        /** [reportAdLog] under the name the Java request callbacks call it by. */
        @JvmStatic
        fun report(adId: String, adType: String, extra: String) = reportAdLog(adId, adType, extra)
    }

    init {
        // toInt and toLong throw if the config value is not numeric.
        APP_ID = AdManager.getInstance().getConfigValue("APP_ID", "-1").toInt()
        CHANNEL_ID = AdManager.getInstance().getConfigValue("CHANNEL_ID", "-1").toLong()
    }

    /** The show upload under the name the app/ads/listener classes call it by. */
    override fun trackShow(adId: String, adType: String) = reportAdShow(adId, adType)

    /** The click upload under the name the app/ads/listener classes call it by. */
    override fun trackClick(adId: String, adType: String) = reportAdClick(adId, adType)

    /** The show and click uploads under the names the native listener base calls them by. */
    fun reportShow(adId: String, adType: String) = reportAdShow(adId, adType)

    fun reportClick(adId: String, adType: String) = reportAdClick(adId, adType)

    //上报广告点击
    fun reportAdClick(adId: String, adType: String) {
        val packageName = Application.getApplication().packageName
        // A failed lookup falls back to "1.0.0". A null versionName makes the !! below throw.
        val versionName = runCatching {
            val packageInfo = Application.getApplication().packageManager
                .getPackageInfo(packageName, 1)
            packageInfo.versionName
        }.getOrDefault("1.0.0")

        // With either ID still -1, the click is only logged and nothing is posted.
        if (APP_ID == -1 || CHANNEL_ID == -1L) {
            reportAdLog(
                adId,
                adType,
                "reportAdClickError:APP_ID:$APP_ID,CHANNEL_ID:$CHANNEL_ID"
            )
            return
        }
        // Clicks pass 2 as the last argument, where show uploads pass 1.
        val clickActionVM = reportParam(
            versionName!!, APP_ID,
            AppHelper.getSettings().getUserId(),
            AppHelper.getSettings().getDeviceId(),
            adId,
            CHANNEL_ID,
            adType,
            2,
        )
        val toJson = Gson().toJson(clickActionVM)
        // The reply is parsed into the network config class and handed to ClickLogCallback with
        // this reporter.
        HttpManager.getInstance().postJson("https://api.adplatform.example/ad/space_upload/upload_user_data",toJson,
            ObvavoAdNetworkConf::class.java,ClickLogCallback(this,adId ,adType )
        )
    }

    //上报广告展示
    fun reportAdShow(adId: String, adType: String) {
        val packageName = Application.getApplication().packageName
        val versionName = runCatching {
            val packageInfo = Application.getApplication().packageManager
                .getPackageInfo(packageName, 1)
            packageInfo.versionName
        }.getOrDefault("1.0.0")
        // Same guard as for clicks: with an ID still -1, nothing is posted.
        if (APP_ID == -1 || CHANNEL_ID == -1L) {
            reportAdLog(
                adId,
                adType,
                "reportAdShowError:APP_ID:$APP_ID,CHANNEL_ID:$CHANNEL_ID"
            )
            return
        }
        val showActionVM = reportParam(
            versionName!!,
            APP_ID,
            AppHelper.getSettings().getUserId(),
            AppHelper.getSettings().getDeviceId(),
            adId,
            CHANNEL_ID,
            adType,
            1
        )
        val toJson = Gson().toJson(showActionVM)
        HttpManager.getInstance().postJson("https://api.adplatform.example/ad/space_upload/upload_user_data",toJson,
            ObvavoAdNetworkConf::class.java,ShowLogCallback(this,adId,adType)
        )
    }

    /**
     * Runs the config request on the IO dispatcher, with this reporter passed along for the
     * request callback.
     */
    suspend fun fetchAdConfig(adType: String): Result<ObvavoAdNetworkConf> = withContext(Dispatchers.IO) {
        AdConfigRequestJob(adType, this@AdEventReporter).run()
    }
}
