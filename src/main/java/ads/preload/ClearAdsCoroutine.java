/*
 * Suspend lambda that tears down every banner a BannerAdManager holds. It releases each held ad,
 * then empties the manager's loadedAds map. Finally it empties and hides the activity's banner
 * container. invoke runs it at once and returns Unit.
 */
package ads.preload;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.Set;

import app.ads.flow.BannerAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ClearAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BannerAdManager manager;

   public final Activity activity;

   public ClearAdsCoroutine(BannerAdManager adManager, Activity activity, Continuation completion) {
      super(2, completion);
      this.manager = adManager;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ClearAdsCoroutine(manager, activity, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ClearAdsCoroutine coroutine = (ClearAdsCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // The body's return value is dropped; invoke always reports Unit to its caller.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
       kotlin.ResultKt.throwOnFailure(value);
       BannerAdManager adManager = manager;
       // The raw casts treat loadedAds entries as untyped Map.Entry, and each value is cast to
       // BannerAdHolder, so any other value type throws here.
       for (Map.Entry entry : (Set<Map.Entry>) (Set) adManager.loadedAds.entrySet()) {
           ((BannerAdHolder) entry.getValue()).ad.release();
       }

       // The map is cleared only after the loop, so every held ad has been released before the map
       // drops its references.
       adManager.loadedAds.clear();
       FrameLayout container = BannerAdManager.getOrCreateContainer(activity);
       // Removing the views and setting GONE leaves an empty container that takes no layout space.
       container.removeAllViews();
       container.setVisibility(View.GONE);
       return Unit.INSTANCE;
   }
}
