package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of a suspended ChannelAdManager.warmup call.
 */
public final class WarmupContinuation extends ContinuationImpl {
   public ChannelAdManager spilledManager;

   public Activity spilledActivity;

   public Object result;

   public int label;

   public final ChannelAdManager owner;

   public WarmupContinuation(ChannelAdManager manager, ContinuationImpl completion) {
      super(completion);
      this.owner = manager;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      // mark the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // On resume the state comes from this continuation, not from the null argument.
      return owner.warmup(null, this);
   }
}
