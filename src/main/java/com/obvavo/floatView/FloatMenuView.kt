package com.obvavo.floatView

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.game.core.R
import statistics.DataHandler

/**
 * The float menu's view: open it shows the round menu button; collapsed (DataHandler what 1) it
 * shows a half button on its docked side, partly transparent.
 */
class FloatMenuView(context: Context) : FrameLayout(context) {

    @JvmField
    var dockedRight = false

    @JvmField
    var expanded = true

    @JvmField
    val leftImageRes = R.drawable.obvavo_float_menu_left

    @JvmField
    val rightImageRes = R.drawable.obvavo_float_menu_right

    @JvmField
    val imageView = ImageView(context)

    /** what 1: collapse the view (DataHandler's float-menu-view branch). */
    val collapseHandler = DataHandler(6, this)

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(imageView, LayoutParams(size, size))
        refresh()
    }

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setImageAlpha(alpha: Int) {
        imageView.imageAlpha = alpha
    }

    /** Moves the view to its docked side. */
    fun updateLayout() {
        val params = layoutParams as? LayoutParams ?: return
        params.gravity = (if (dockedRight) Gravity.END else Gravity.START) or Gravity.CENTER_VERTICAL
        layoutParams = params
    }

    /** Shows the open menu button. */
    fun refresh() {
        setImageResource(R.drawable.obvavo_float_menu)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        setImageAlpha(255)
        expanded = true
        updateLayout()
    }
}
