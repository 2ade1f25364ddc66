package app.ads.flow

import android.animation.ValueAnimator
import com.zlrab.view.loading.BallZoomLoadView

/**
 * A per-frame animation step for [target], chosen by [kind]: 2 moves a BallZoomLoadView to the
 * animator's current value (SwitchRunnable kind 3).
 */
class AnimationStep(@JvmField val kind: Int, @JvmField val target: Any) : (Any?) -> Any? {
    override fun invoke(animator: Any?): Any? {
        when (kind) {
            2 -> (target as BallZoomLoadView).fraction = (animator as ValueAnimator).animatedValue as Float
        }
        return Unit
    }
}
