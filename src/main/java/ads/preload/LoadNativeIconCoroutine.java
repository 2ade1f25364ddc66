/*
 * Suspend lambda that builds a native icon ad from a game config. The manager turns the config
 * into an AdMapWrapper, and a new NativeIconAdHolder is made. AdSdkProvider's instance creates the
 * icon ad API for the activity with that wrapper. The API is stored in the holder, which invoke
 * returns as the result.
 */
package ads.preload;

import android.app.Activity;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import app.ads.flow.NativeIconAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.sdk.AdSdkProvider;
import app.ads.util.AdMapWrapper;

public final class LoadNativeIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Activity activity;

   public final NativeIconAdManager manager;

   public final AdChannelGameDTO gameDto;

   public LoadNativeIconCoroutine(Activity activity, NativeIconAdManager iconAdManager, AdChannelGameDTO dto, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.manager = iconAdManager;
      this.gameDto = dto;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadNativeIconCoroutine(activity,
              manager,
              gameDto,
              completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke hands back whatever invokeSuspend returns, here the filled holder.
      return ((LoadNativeIconCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.ResultKt.throwOnFailure(value);
      AdMapWrapper wrapper = manager.buildWrapper(gameDto);
      // The holder must exist first: it is given to createNativeIconAdApi and then keeps the ad
      // API that call returns.
      NativeIconAdHolder holder = new NativeIconAdHolder();
      holder.ad = AdSdkProvider.getInstance().createNativeIconAdApi(activity,
              wrapper,
              holder);
      return holder;
   }
}
