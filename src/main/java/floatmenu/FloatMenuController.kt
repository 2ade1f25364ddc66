package floatmenu

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.obvavo.floatView.FloatMenuView
import statistics.DataHandler
import java.util.WeakHashMap

/**
 * The float menu of one activity: a button at the screen edge over the game. Shown, it is open;
 * autoHideDelay ms later it collapses to its side. A click on the open menu goes to
 * clickListener, a click on the collapsed one opens it again.
 */
class FloatMenuController private constructor(val activity: Activity) {

    @JvmField
    val menuView: FloatMenuView = FloatMenuView(activity)

    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.START or Gravity.CENTER_VERTICAL
    )

    /** Set once the menu view is in the activity's window. */
    var isAttached = false

    var autoHideDelay: Long = 0

    /** what 0: reset and open the menu (DataHandler type 5). */
    private val handler = DataHandler(5, this)

    init {
        menuView.setOnClickListener { view ->
            if (menuView.expanded) {
                clickListener?.onClick(view)
            } else {
                scheduleAutoHide()
            }
        }
    }

    /** Opens the menu now and collapses it autoHideDelay ms later. */
    fun scheduleAutoHide() {
        handler.sendEmptyMessage(0)
        menuView.collapseHandler.removeMessages(1)
        menuView.collapseHandler.sendEmptyMessageDelayed(1, autoHideDelay)
    }

    companion object {

        private val menus = WeakHashMap<Activity, FloatMenuController>()

        /** Told of clicks on an open float menu. */
        @JvmStatic
        var clickListener: View.OnClickListener? = null

        @JvmStatic
        fun obtain(activity: Activity?): FloatMenuController = synchronized(menus) {
            menus.getOrPut(activity!!) { FloatMenuController(activity) }
        }

        /** Puts the menu back to its start side (left). */
        @JvmStatic
        fun resetState(controller: FloatMenuController) {
            controller.menuView.dockedRight = false
        }
    }
}
