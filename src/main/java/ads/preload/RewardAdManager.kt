package ads.preload

import android.app.Activity
import app.ads.flow.AdType
import app.ads.flow.RewardVideoHolder
import app.sdk.AdSdkProvider
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import weighted.WeightedPicker
import kotlin.jvm.internal.Ref

/**
 * Manager of the reward videos.
 */
class RewardAdManager : AdPreloader() {
    override val adType: AdType
        get() = AdType.P_REWARD

    override val supportedTypes: Array<AdType>
        get() = arrayOf(AdType.REWARD_VIDEO_AD)

    /**
     * Shows a reward video over [activity] (LoadAdsForGamesLoop: the channels of the main queue in
     * turn, a ready cached video first). [callback] gets onReward(earned) when the video ends, or
     * onFailed when none could be shown.
     */
    fun loadAndShow(activity: Activity, callback: RewardCallback?) {
        launch {
            fillQueue(false)
            LoadAdsForGamesLoop(this@RewardAdManager, Ref.ObjectRef<WeightedPicker<AdChannelGameDTO>>().apply { element = primaryQueue }, activity, callback)
        }
    }

    /** The channels ready for the next video (the main queue), under the name the Lynx channel reads. */
    val adCache get() = primaryQueue

    /** Set while a video is on screen. */
    val isShowing get() = showing

    /** The reward videos of each activity that are loaded and waiting for a show (the preload pool). */
    val cachedAds: MutableMap<Activity, MutableList<RewardVideoHolder>> = ConcurrentHashMap()

    /** The reward video each activity shows or is about to show (null: none). */
    val currentAds: MutableMap<Activity, RewardVideoHolder?> = Collections.synchronizedMap(HashMap())

    /** The reward videos each activity has on screen, taken off when they end (ShowFinishHandler). */
    val activityAds: MutableMap<Activity, MutableList<RewardVideoHolder>> = ConcurrentHashMap()

    /** Asks the ad service for the reward video of [channel] (not loaded yet). */
    fun loadNewAd(activity: Activity, channel: AdChannelGameDTO): RewardVideoHolder {
        val holder = RewardVideoHolder()
        holder.ad = AdSdkProvider.getInstance().createRewardVideoAdApi(
            activity, buildParams(channel).put("ad_time_out_key", LOAD_TIMEOUT_MS), holder)
        return holder
    }

    /** Loads [holder] and waits for the result (true: loaded). */
    suspend fun checkReady(holder: RewardVideoHolder): Boolean = CheckAdReadyLambda(holder)

    companion object {

        /** The base start of [manager] (AdPreloader.start), as its Java start block (InitRewardChannelsCoroutine) calls it. */
        @JvmStatic
        fun initChannels(manager: RewardAdManager, activity: Activity, channels: List<Any>) = manager.start(activity, channels)
        /** How long the ad service may take to load a video (its "ad_time_out_key"). */
        private const val LOAD_TIMEOUT_MS = 5000

        @JvmStatic
        val instance: RewardAdManager by lazy { RewardAdManager() }

        @JvmStatic
        fun get(): RewardAdManager = instance
    }
}
