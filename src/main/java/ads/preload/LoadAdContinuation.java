/*
 * Continuation for ChannelAdManager.loadAd that holds its manager, activity, callback and int
 * while the call is suspended. result and label carry the resume value and the point to continue
 * from.
 */
package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class LoadAdContinuation extends ContinuationImpl {
   public ChannelAdManager spilledManager;

   public Activity spilledActivity;

   public Function1 spilledCallback;

   public int spilledInt;

   public Object result;

   public int label;

   public final ChannelAdManager owner;

   public LoadAdContinuation(ChannelAdManager manager, ContinuationImpl completion) {
      super(completion);
      this.owner = manager;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      // mark the call as resumed for the state machine
      label |= Integer.MIN_VALUE;
      // Resumes loadAd with this object as its continuation, so the call continues from label.
      return owner.loadAd(null, null, this);
   }
}
