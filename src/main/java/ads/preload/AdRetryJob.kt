/*
 * Runs one manager call that shows the icon on the activity when ready, with these layout params,
 * 1 and the scale.
 */
package ads.preload

import android.app.Activity
import android.widget.FrameLayout

/**
 * 按给定布局和缩放比例展示图标广告的任务
 *
 */
class AdRetryJob(
    private val manager: NativeIconAdManager,
    private val activity: Activity,
    private val layoutParams: FrameLayout.LayoutParams,
    private val scale: Float,
) {
    suspend fun run() {
        manager.showIconWhenReady(activity, layoutParams, 1, scale)
    }
}
