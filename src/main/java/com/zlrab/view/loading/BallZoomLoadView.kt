package com.zlrab.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import anim.AnimatedView
import anim.DrawingObjectFactory
import layer.Layer

/**
 * A loading view: a ball that grows and shrinks with the animator SwitchRunnable kind 3 gives it
 * (0 to 1 and back, forever); the animator stops when the view detaches.
 */
class BallZoomLoadView(context: Context, attrs: AttributeSet?) : AnimatedView(context, attrs) {

    /** The animator driving the view (AnimatedView's mValueAnimator). */
    var animator: ValueAnimator?
        get() = mValueAnimator
        set(value) {
            mValueAnimator = value
        }

    /** The animation fraction, 0 to 1. */
    var fraction = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        mLayersSet.add(BallLayer())
    }

    /** The ball: a circle in the middle of the bounds, its radius following [fraction]. */
    private inner class BallLayer : Layer {
        private val paint = DrawingObjectFactory.PAINT_FACTORY.invoke() as Paint
        private val bounds = DrawingObjectFactory.RECT_FACTORY.invoke() as RectF

        override fun getPriority(): Int = 0

        override fun bounds(): RectF = bounds

        override fun draw(canvas: Canvas) {
            val radius = minOf(bounds.width(), bounds.height()) / 2f * (0.3f + 0.7f * fraction)
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint)
        }
    }
}
