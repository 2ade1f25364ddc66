package ads.preload;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the activity, layout params and numeric locals of a suspended
 * NativeIconAdManager.showIconWhenReady call.
 */
public final class ShowIconWhenReadyContinuation extends ContinuationImpl {
   public NativeIconAdManager spilledManager;

   public Activity spilledActivity;

   public FrameLayout.LayoutParams spilledParams;

   public int spilledInt;

   public float spilledFloat;

   public Object result;

   public int label;

   public final NativeIconAdManager owner;

   public ShowIconWhenReadyContinuation(NativeIconAdManager manager, ContinuationImpl completion) {
      super(completion);
      this.owner = manager;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      result = value;
      // mark the call as resumed for the state machine
      label |= Integer.MIN_VALUE;
      // On resume the call reads its state from here, not from the zero and null arguments.
      return owner.showIconWhenReady(null, null, 0, 0.0F, this);
   }
}
