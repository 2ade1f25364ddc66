package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the locals of a suspended showInterstitial call across suspension.
 */
public final class LoadConfigContinuation extends ContinuationImpl {
   public InterstitialAdController spilledManager;

   public Activity spilledActivity;

   public Function1 spilledCallback;

   public boolean spilledFlag;

   public int spilledInt;

   public Object result;

   public int label;

   public final InterstitialAdController owner;

   public LoadConfigContinuation(InterstitialAdController manager, ContinuationImpl completion) {
      super(completion);
      this.owner = manager;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      // mark the call as resumed for the state machine
      label |= Integer.MIN_VALUE;
      // On resume the call takes its state from this continuation, not from the other arguments.
      return owner.showInterstitial(null, false, null, this);
   }
}
