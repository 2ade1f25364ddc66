/*
 * Runs once a reward video ends: it stamps the channel's placement and the manager's last show
 * time, drops the video from the activity's on-screen list, tells the listener whether the reward
 * was earned, then runs a kind-2 UserCenterTask for the activity, at once or after its gate opens.
 */
package ads.preload

import android.app.Activity
import app.ads.flow.AdLaunchController
import app.ads.flow.AdType
import app.ads.flow.RewardVideoHolder
import app.gate.ActivityGate
import app.gate.ActivityGates
import app.gate.AdOptional
import app.media.AppHelper
import app.usercenter.UserCenterTask
import com.obvavo.ads.core.conf.AdChannelGameDTO

class ShowFinishHandler(
    val adChannelGame: AdChannelGameDTO,
    val manager: RewardAdManager,
    val activity: Activity,
    val adItem: RewardVideoHolder,
    val listener: RewardCallback?,
    val callbacks: List<Any>
) : (Boolean) -> Unit {
    override fun invoke(rewarded: Boolean) {
        run {
            // Only the recording side effect matters; the cool-down result is dropped, so this
            // placement's next check measures from now.
            AdLaunchController.lazyInstance.also { AppHelper.getSettings().isAdCoolingDown(AdType.resolve(adChannelGame.adType, AdType.FAILED_AD), adChannelGame.id, true) }
            // This restarts the interval that the show throttle measures against lastShowTime.
            manager.lastShowTime.set(System.currentTimeMillis())
            val ads = manager.activityAds[activity]
            if (ads != null) {
                ads.remove(adItem)
            }
            listener?.onReward(rewarded)

            // An activity with no gate gets the task neither run nor queued.
            ActivityGates.getInstance().also { UserCenterTask(manager, activity, callbacks, 2).also { task ->
                val gate: ActivityGate? = AdOptional.ofNullable(it.map[activity]).value as ActivityGate?
                if (gate != null) {
                    if (gate.ready) {
                        task.run()
                    } else {
                        gate.pending.add(task)
                    }
                }
            }
            }
        }

    }
}
