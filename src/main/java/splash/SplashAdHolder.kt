package splash

import android.app.Activity
import app.ads.flow.AdHolder
import app.ads.util.AdMapWrapper
import app.holder.SplashScopeHolder
import render.BridgeAd

/**
 * A vivo splash ad (AdType 6 / 7): the SDK shows it full screen over the activity until it is
 * skipped or times out. The app's listener goes into [scope]'s listener slot.
 */
class SplashAdHolder(
    activity: Activity?,
    config: AdMapWrapper?,
    holder: AdHolder?,
    @JvmField val scope: SplashScopeHolder
) : BridgeAd(activity, config, holder, scope.coroutineContext, SPLASH_REQUEST) {

    companion object {
        /** Request flag of a splash ad, as the splash request asks for it (SwitchRunnable kind 1). */
        const val SPLASH_REQUEST = 1
    }
}
