/*
 * Suspend lambda that passes an activity and a channel list to BannerAdManager.notifyAdsLoaded for
 * its manager. invoke runs it at once and always returns Unit, discarding the body's return value.
 */
package ads.preload;

import android.app.Activity;

import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class PreloadAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BannerAdManager manager;

   public final Activity activity;

   public final List channels;

   public PreloadAdCoroutine(BannerAdManager adManager, Activity activity, List channels, Continuation completion) {
      super(2, completion);
      this.manager = adManager;
      this.activity = activity;
      this.channels = channels;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The same manager, activity and channel list are bound to the new continuation; the value
      // argument is ignored.
      return new PreloadAdCoroutine(manager, activity, channels, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      PreloadAdCoroutine coroutine = (PreloadAdCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // A failed resume value is rethrown here, so notifyAdsLoaded runs only on a normal resume.
      kotlin.ResultKt.throwOnFailure(value);
      BannerAdManager.notifyAdsLoaded(manager, activity, channels);
      return Unit.INSTANCE;
   }
}
