/*
 * Suspend lambda that destroys a native icon ad holder, but only when the holder's ad reports
 * ready. invoke runs it at once and always returns Unit.
 */
package ads.preload;

import app.ads.flow.NativeIconAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class DestroyNativeIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final NativeIconAdHolder holder;

   public DestroyNativeIconCoroutine(NativeIconAdHolder holder, Continuation completion) {
      super(2, completion);
      this.holder = holder;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value argument is ignored; the new instance wraps the same holder with the new
      // continuation.
      return new DestroyNativeIconCoroutine(holder,
              completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DestroyNativeIconCoroutine coroutine = (DestroyNativeIconCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.ResultKt.throwOnFailure(value);
      NativeIconAdHolder iconHolder = holder;

      // When the ad is not ready, destroy is skipped and the holder is left as it is.
      if (iconHolder.ad.isReady()) {
         iconHolder.destroy();
      }

      return Unit.INSTANCE;
   }
}
