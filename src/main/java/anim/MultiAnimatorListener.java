package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.function.Callback;

/**
 * Forwards each Animator lifecycle event to its own callback, passing the animator along.
 */
public final class MultiAnimatorListener extends AnimatorListenerAdapter {
   public final Callback startCallback;
   public final Callback endCallback;
   public final Callback cancelCallback;
   public final Callback repeatCallback;
   public final Callback pauseCallback;
   public final Callback resumeCallback;

   /**
    * All six callbacks must be non-null, because every handler invokes its callback without
    * checking.
    */
   public MultiAnimatorListener(Callback startCallback, Callback endCallback, Callback cancelCallback, Callback repeatCallback, Callback pauseCallback, Callback resumeCallback) {
      this.startCallback = startCallback;
      this.endCallback = endCallback;
      this.cancelCallback = cancelCallback;
      this.repeatCallback = repeatCallback;
      this.pauseCallback = pauseCallback;
      this.resumeCallback = resumeCallback;
   }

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
