package exit

import android.app.Activity
import android.os.Process

/**
 * Ends the game after a confirmed exit: finishes the activity and then ends the process.
 */
object AppExit {

    @JvmStatic
    fun finish(activity: Activity?) {
        activity?.finish()
        Process.killProcess(Process.myPid())
    }
}
