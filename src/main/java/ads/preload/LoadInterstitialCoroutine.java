/*
 * Suspend lambda that builds an interstitial ad from a game config. The manager turns the config
 * into an AdMapWrapper, and a new InterstitialAdHolder is made. The shared AdSdkProvider then
 * creates the ad API for the activity with that wrapper. The API is stored in the holder, and
 * invoke returns the holder as the lambda's result.
 */
package ads.preload;

import android.app.Activity;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import app.ads.flow.InterstitialAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.sdk.AdSdkProvider;
import app.ads.util.AdMapWrapper;

public final class LoadInterstitialCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Activity activity;

   public final InterstitialAdController manager;

   public final AdChannelGameDTO gameDto;

   public LoadInterstitialCoroutine(Activity activity, InterstitialAdController manager, AdChannelGameDTO gameDto, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.manager = manager;
      this.gameDto = gameDto;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadInterstitialCoroutine(activity, manager, gameDto, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The holder returned by invokeSuspend is passed straight back to the caller.
      return ((LoadInterstitialCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.ResultKt.throwOnFailure(value);
      AdMapWrapper wrapper = manager.buildWrapper(gameDto);
      // The holder is created before the ad API because it is passed into createInterstitialAdApi
      // and also receives that call's return value.
      InterstitialAdHolder holder = new InterstitialAdHolder();
      holder.ad = AdSdkProvider.getInstance().createInterstitialAdApi(activity,
              wrapper,
              holder);
      return holder;
   }
}
