package ads.preload;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.flow.BannerAd;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of a suspended BannerAdManager.showAd call, including layout params, wrapper and
 * banner.
 */
public final class LayoutBannerContinuation extends ContinuationImpl {
   public BannerAdManager spilledManager;

   public Activity spilledActivity;

   public FrameLayout.LayoutParams spilledParams;

   public WrapperView spilledWrapper;

   public BannerAd spilledBanner;

   public int spilledInt;

   public float spilledFloat;

   public Object result;

   public int label;

   public final BannerAdManager owner;

   public LayoutBannerContinuation(BannerAdManager manager, ContinuationImpl completion) {
      super(completion);
      this.owner = manager;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      // mark the call as resumed for the state machine
      label |= Integer.MIN_VALUE;
      // On resume the call reads its state from here, not from the zero and null arguments.
      return owner.showAd(null, null, 0, null, 0.0F, null, this);
   }
}
