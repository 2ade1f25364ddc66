/*
 * Animator listener that forwards each of the six lifecycle events to its own Kotlin function,
 * passing the animator along. This lets callers supply six lambdas instead of subclassing
 * AnimatorListenerAdapter.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function1;

public final class MultiAnimatorListener extends AnimatorListenerAdapter {
   public final Function1 startCallback;
   public final Function1 endCallback;
   public final Function1 cancelCallback;
   public final Function1 repeatCallback;
   public final Function1 pauseCallback;
   public final Function1 resumeCallback;

   /**
    * No callback is checked for null; each event invokes its function directly, so all six must be
    * non-null.
    */
   public MultiAnimatorListener(Function1 startCallback, Function1 endCallback, Function1 cancelCallback, Function1 repeatCallback, Function1 pauseCallback, Function1 resumeCallback) {
      this.startCallback = startCallback;
      this.endCallback = endCallback;
      this.cancelCallback = cancelCallback;
      this.repeatCallback = repeatCallback;
      this.pauseCallback = pauseCallback;
      this.resumeCallback = resumeCallback;
   }

   /**
    * Each override passes the Animator unchanged to its callback, and the callback's return value
    * is ignored.
    */
   public void onAnimationStart(Animator animation) {
      this.startCallback.invoke(animation);
   }

   public void onAnimationEnd(Animator animation) {
      this.endCallback.invoke(animation);
   }

   public void onAnimationCancel(Animator animation) {
      this.cancelCallback.invoke(animation);
   }

   public void onAnimationRepeat(Animator animation) {
      this.repeatCallback.invoke(animation);
   }

   public void onAnimationPause(Animator animation) {
      this.pauseCallback.invoke(animation);
   }

   public void onAnimationResume(Animator animation) {
      this.resumeCallback.invoke(animation);
   }
}
