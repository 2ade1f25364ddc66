/*
 * Suspend lambda that asks a BannerAdManager to build a wrapper from a game config and returns it
 * with the activity. create binds the captured activity, manager and config to a new continuation,
 * and invoke runs that instance immediately.
 */
package ads.preload;

import android.app.Activity;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import app.ads.flow.BannerAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a wrapper from the game config and returns it with the activity in an
 * BannerAdHolder.
 */
public final class LoadBannerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Activity activity;

   public final BannerAdManager manager;

   public final AdChannelGameDTO gameDto;

   public LoadBannerCoroutine(Activity activity, BannerAdManager manager, AdChannelGameDTO gameDto, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.manager = manager;
      this.gameDto = gameDto;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadBannerCoroutine(activity, manager, gameDto, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke returns the BannerAdHolder produced by invokeSuspend, not Unit.
      return ((LoadBannerCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // A failure in the resume value is rethrown, so no wrapper is built and no holder is
      // returned.
      kotlin.ResultKt.throwOnFailure(value);
      return new BannerAdHolder(activity,
              manager.buildWrapper(gameDto));
   }
}
