/*
 * Suspend lambda that builds a channel wrapper from a game config and hands it back with the
 * activity. create copies the captured activity, manager and config into a fresh instance bound to
 * the given continuation. invoke then runs that instance straight away.
 */
package ads.preload;

import android.app.Activity;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import app.ads.flow.SplashHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the channel wrapper for the game config and returns it with the activity in a
 * SplashHolder.
 */
public final class AdChannelLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Activity activity;

   public final ChannelAdManager manager;

   public final AdChannelGameDTO gameDto;

   public AdChannelLoadCoroutine(Activity activity, ChannelAdManager manager, AdChannelGameDTO gameDto, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.manager = manager;
      this.gameDto = gameDto;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new AdChannelLoadCoroutine(activity, manager, gameDto, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke returns the value of invokeSuspend directly, so the caller receives the
      // SplashHolder rather than Unit.
      return ((AdChannelLoadCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // If the resume value carries a failure it is rethrown here, so no wrapper is built after a
      // failed resume.
      kotlin.ResultKt.throwOnFailure(value);
      return new SplashHolder(activity,
              manager.buildWrapper(gameDto));
   }
}
