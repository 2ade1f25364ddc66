package floatmenu

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.obvavo.floatView.FloatMenuView
import statistics.DataHandler
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * The float menu of one activity: a button at the screen edge over the game. Shown, it is open;
 * autoHideDelay ms later it collapses to its side. A click on the open menu goes to
 * clickListener, a click on the collapsed one opens it again. A drag moves it; let go, it docks
 * to the nearer side and collapses autoHideDelay ms later.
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
        val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var dragging = false
        menuView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - view.translationX
                    downY = event.rawY - view.translationY
                    dragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    dragging = dragging || abs(dx - view.translationX) > touchSlop || abs(dy - view.translationY) > touchSlop
                    if (dragging) {
                        view.translationX = dx
                        view.translationY = dy
                    }
                }

                MotionEvent.ACTION_UP -> if (dragging) {
                    menuView.dockedRight = view.x + view.width / 2f > (view.parent as View).width / 2f
                    view.translationX = 0f
                    menuView.updateLayout()
                    menuView.collapseHandler.removeMessages(1)
                    menuView.collapseHandler.sendEmptyMessageDelayed(1, autoHideDelay)
                } else {
                    view.performClick()
                }
            }
            true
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
