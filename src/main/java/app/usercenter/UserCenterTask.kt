/*
 * Packs one user-center step into a Runnable, with kind choosing the step when run is called. Kind
 * 0 exits the game, kind 1 checks real-name info, kind 2 starts a coroutine that blocks
 * activities, and any other kind starts a login. receiver and payload are cast to the types that
 * step needs.
 */
package app.usercenter

import android.app.Activity
import app.ads.core.ActivityBlocker
import app.report.ExitCallback
import app.report.LoginManager
import app.report.LoginResultListener
import app.report.RealNameCallback
import app.report.StartLoginCallback
import app.task.CallbackTask
import com.obvavo.core.base.GameBaseActivity
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter
import kotlinx.coroutines.launch

class UserCenterTask : Runnable {

    @JvmField
    val kind: Int

    @JvmField
    val receiver: Any

    @JvmField
    val payload: Any

    // activity
    @JvmField
    val activity: Activity

    // 实名认证
    constructor(userCenter: VivoUserCenter, callback: RealNameCallback, activity: Activity) {
        kind = 1
        receiver = userCenter
        payload = callback
        this.activity = activity
    }

    /**
     * The arguments come in the order receiver, activity, payload, then kind; any kind can be
     * built here.
     */
    constructor(receiver: Any, activity: Activity, payload: Any, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.activity = activity
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            // 执行退出
            0 -> {
                VivoUserCenter.performExitGame(receiver as VivoUserCenter, activity, payload as ExitCallback)
            }
            // 实名认证
            1 -> {
                VivoUserCenter.verifyRealNameInfo(receiver as VivoUserCenter, payload as RealNameCallback, activity)
            }
            2 -> {
                val blocker = receiver as ActivityBlocker
                val targetActivity = activity
                val blockList = payload as List<*>
                // launch returns at once, so run finishes before block runs; ActivityBlocker
                // serves as the coroutine scope.
                blocker.launch { blocker.block(targetActivity, blockList) }
            }
            // 启动登录
            else -> {
                val loginManager = receiver as LoginManager
                // The login path needs a GameBaseActivity, not just any Activity, or the cast
                // throws.
                val gameActivity = activity as GameBaseActivity
                val callback = payload as StartLoginCallback
                val listener = LoginResultListener(loginManager, gameActivity, callback)
                // The listener receives the login result, and this task, built with the same
                // callback and activity, is handed over as the failure path.
                val onFailure = CallbackTask(6, callback, gameActivity)
                loginManager.api.login(gameActivity, listener, onFailure)
            }
        }
    }

}
