package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Holds the locals of BannerAdManager.loadAdWithPolicy while it is suspended.
 */
public final class LoadAdWithPolicyContinuation extends ContinuationImpl {
   public BannerAdManager spilledManager;

   public Activity spilledActivity;

   public Function1 spilledCallback;

   public int spilledInt;

   public Object result;

   public int label;

   public final BannerAdManager owner;

   public LoadAdWithPolicyContinuation(BannerAdManager manager, ContinuationImpl completion) {
      super(completion);
      this.owner = manager;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      // mark the call as resumed for the state machine
      label |= Integer.MIN_VALUE;
      // On resume the call takes its state from this continuation, not from the null arguments.
      return owner.loadAdWithPolicy(null, null, this);
   }
}
