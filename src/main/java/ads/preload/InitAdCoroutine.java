/*
 * Suspend lambda that passes an activity and a channel list to ChannelAdManager.initChannels for
 * its manager. invoke runs it at once and always returns Unit, dropping the body's result.
 */
package ads.preload;

import android.app.Activity;

import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class InitAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChannelAdManager manager;

   public final Activity activity;

   public final List channels;

   public InitAdCoroutine(ChannelAdManager manager, Activity activity, List channels, Continuation completion) {
      super(2, completion);
      this.manager = manager;
      this.activity = activity;
      this.channels = channels;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The same manager, activity and list are carried over, so every instance created here
      // initialises the same channels.
      return new InitAdCoroutine(manager, activity, channels, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      InitAdCoroutine coroutine = (InitAdCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // A failure in the resume value is rethrown before any channel is initialised.
      kotlin.ResultKt.throwOnFailure(value);
      ChannelAdManager.initChannels(manager, activity, channels);
      return Unit.INSTANCE;
   }
}
