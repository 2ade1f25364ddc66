/*
 * Reacts to each animation frame by kind: kind 0 passes the animator to a stored function, and
 * other kinds hide the target view.
 */
package anim

import android.animation.ValueAnimator
import android.view.View

class AnimationUpdateListener(@JvmField val kind: Int, @JvmField val target: Any) :
 ValueAnimator.AnimatorUpdateListener {

 override fun onAnimationUpdate(animator: ValueAnimator) {
  when (kind) {
   0 -> (target as (Any?) -> Any?).invoke(animator)
   else -> (target as View).visibility = View.GONE
  }
 }
}
