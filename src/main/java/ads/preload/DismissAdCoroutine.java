/*
 * Suspend lambda that destroys a banner ad holder only when its ad reports ready. invoke runs it
 * at once and always returns Unit.
 */
package ads.preload;

import app.ads.flow.BannerAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class DismissAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BannerAdHolder bannerResult;

   public DismissAdCoroutine(BannerAdHolder bannerResult, Continuation completion) {
      super(2, completion);
      this.bannerResult = bannerResult;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value argument is ignored; the same holder is bound to the new continuation.
      return new DismissAdCoroutine(bannerResult, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DismissAdCoroutine coroutine = (DismissAdCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.ResultKt.throwOnFailure(value);
      BannerAdHolder result = bannerResult;

      // A holder whose ad is not ready is left untouched, so destroy runs only on a ready ad.
      if (result.ad.isReady()) {
         result.destroy();
      }

      return Unit.INSTANCE;
   }
}
