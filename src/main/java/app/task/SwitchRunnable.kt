/*
 * Performs one of several UI, ad or tracking actions on target, chosen by kind, with target cast
 * to the type that branch expects, so a mismatched target throws ClassCastException. Kind 0
 * empties a banner container and asks its parent to lay out again. Kind 1 stores a new splash
 * request and posts messages to the main thread. Kind 3 replaces the loading view's animator with
 * a new looping one. Kinds 4 to 7 each forward to a single call on target, and any other kind
 * records video tracking events.
 */
package app.task

import com.bumptech.glide.dispatchOnMainThread

import android.animation.ValueAnimator
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.flow.AnimationStep
import app.ads.flow.BannerAdHolder
import app.bridge.DispatchHandler
import app.optional.AdOptional
import app.optional.VideoCounter
import app.splash.SplashAdHolder
import app.splash.SplashAdRequest
import app.tracker.Tracker
import anim.AnimationUpdateListener
import anim.AnimatorEndCallback
import anim.MultiAnimatorListener
import com.bumptech.glide.GlideUtils
import com.bumptech.glide.CoreUtils
import com.obvavo.ads.component.ObvavoSplashActivity
import com.zlrab.view.loading.BallZoomLoadView

/** Runs one of several small tasks on [target], selected by [kind]. */
class SwitchRunnable(val kind: Int, val target: Any) : Runnable {
    /**
     * run keeps no state between calls; each call reads kind and target again, so one instance can
     * be posted more than once.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Wrapping the container in AdOptional means a null container skips both the
                // clearing and the relayout.
                val replacement = AdOptional.of((target as ServerChannel).container)
                val receiver = replacement.value as BannerAdHolder?
                receiver?.removeAllViews()
                // The !! relies on isPresent being true only when the wrapped container is
                // non-null, so the parent is read only after the views were cleared.
                val other = if (replacement.isPresent) AdOptional.of(receiver!!.parent) else AdOptional.empty()
                (other.value as ViewParent?)?.requestLayout()
            }
            1 -> {
                val holder = target as SplashAdHolder
                val request = SplashAdRequest(holder, holder.scope.coroutineContext)
                val requestHolder = holder.requestHolder
                // The request is stored before it is read back, so the block below runs only while
                // requestHolder holds a non-null value.
                requestHolder.value = request
                requestHolder.value?.let { splash ->
                    holder.loading.set(true)
                    val placement = GlideUtils.getLazyRegistry().positionId(holder.getPlacementId())
                    val message = DispatchHandler(7)
                    message.setIntExtra(1)
                    message.setStringExtra(placement)
                    // Both handlers are passed to the main thread in one call; the second carries
                    // the splash request built above.
                    dispatchOnMainThread(message, DispatchHandler(8, splash))
                }
            }
            2 -> {
                (target as ObvavoSplashActivity).takeUnless { it.isFinishing || it.isDestroyed }?.finish()
            }
            3 -> {
                val loadView = target as BallZoomLoadView
                val handler = AnimationStep(2, loadView)
                val interpolator = LinearInterpolator()
                loadView.animator?.apply {
                    // Any previous animator is stopped before the new one is assigned; without
                    // this, two infinite animators would drive the same view at once.
                    loadView.clearAnimation()
                    cancel()
                    end()
                    repeatMode
                }
                // With duration 1000 ms, REVERSE and INFINITE repeats, the value rises from 0 to 1
                // in the first second and falls back to 0 in the next, a two-second cycle that
                // never ends.
                loadView.animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1000L
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    this.interpolator = interpolator
                    // Each frame goes through AnimationUpdateListener to the AnimationStep built
                    // above for this view.
                    addUpdateListener(AnimationUpdateListener(0, handler))
                    addListener(
                        MultiAnimatorListener(
                            AnimatorEndCallback.CALLBACK_0,
                            AnimatorEndCallback.CALLBACK_1,
                            AnimatorEndCallback.CALLBACK_2,
                            AnimatorEndCallback.CALLBACK_3,
                            AnimatorEndCallback.CALLBACK_4,
                            AnimatorEndCallback.CALLBACK_5
                        )
                    )
                    start()
                }
            }
            4 -> (target as ComponentActivity).invalidateMenu()
            5 -> (target as ComponentDialog).onBackPressed()
            6 -> (target as OnBackPressedDispatcher).onBackPressed()
            7 -> ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
            else -> {
                // This branch covers every kind outside 0 to 7. Any Throwable from counting or
                // tracking goes to CoreUtils.createFailure and never leaves run.
                try {
                    // Counts above 100 are reported as a single "100+" bucket
                    val count = VideoCounter.count()
                    // A count of 100 gives the event "v_Video_100", while 101 gives
                    // "v_Video_100+".
                    val bucket = if (count > 100) "100+" else count.toString()
                    Tracker.instance().track("v_Video_${bucket}")
                    Tracker.instance().track("s_Video")
                } catch (e: Throwable) {
                    CoreUtils.createFailure(e)
                }
            }
        }
    }
}
