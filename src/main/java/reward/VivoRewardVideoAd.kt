package reward

import ad.sdk.VideoAdApi
import android.app.Activity
import app.ads.flow.RewardVideoHolder
import app.ads.util.AdMapWrapper
import app.holder.InterstitialScopeHolder
import render.BridgeAd

/**
 * A vivo reward video (AdType 19): the SDK shows it full screen over the activity and sends the
 * reward event once it is earned. The app's listener goes into [getVideoInfo]'s listener slot.
 */
class VivoRewardVideoAd private constructor(
    activity: Activity?,
    config: AdMapWrapper?,
    holder: RewardVideoHolder?,
    @JvmField val scopeHolder: InterstitialScopeHolder
) : BridgeAd(activity, config, holder, scopeHolder.coroutineContext, REWARD_REQUEST), VideoAdApi {

    constructor(activity: Activity?, config: AdMapWrapper?, holder: RewardVideoHolder?) :
        this(activity, config, holder, InterstitialScopeHolder())

    override fun getVideoInfo(): InterstitialScopeHolder = scopeHolder

    companion object {
        /** Request flag of a reward video: its bridge type code. */
        const val REWARD_REQUEST = 5
    }
}
