package ads

import android.app.Activity
import adapi.AdEventListener
import app.media.AppHelper
import app.media.TaskWrapper
import report.AdEvent
import report.AdReporter

/**
 * The listener AdLoadLambda gives an ad it loads for slot [index]: reports the ad's show, click,
 * close and error, stops [task] while the ad shows or after an error, and runs it again once the
 * ad closes.
 */
class AdListenerProxy(
    @JvmField val task: AdTask,
    @JvmField val owner: AdConfig,
    @JvmField val adType: String,
    @JvmField val activity: Activity,
    @JvmField val index: Int
) : AdEventListener {

    private fun report(event: AdEvent) =
        AdReporter.getInstance().report(AppHelper.getInstance().deviceId, event, adType, adType, true)

    override fun onShow() {
        report(AdEvent.AD_SHOW)
        task.stop()
    }

    override fun onClick() = report(AdEvent.AD_CLICK)

    override fun onClosed() {
        report(AdEvent.AD_CLOSE)
        task.run()
    }

    override fun onError(error: TaskWrapper) {
        report(AdEvent.AD_ERROR)
        task.stop()
    }
}
