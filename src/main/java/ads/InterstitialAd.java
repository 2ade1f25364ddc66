package ads;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import app.bridge.DispatchHandler;
import app.media.TaskWrapper;
import express.ExpressAd;
import render.BridgeAd;

/** An ad of this format that the ad SDK loaded (built by BridgeFunction from its type code). */
public class InterstitialAd extends AdCallback {
  /** The activity the ad is shown on; ads.interstitial.AdSession sets it right before showAd. */
  public final AtomicReference<Activity> activityHolder = new AtomicReference<>();

  /**
   * Shows the ad over activityHolder's activity. The SDK's events go to listener (a kind-12
   * DispatchHandler): shown, clicked (release), closed, failed.
   */
  public void showAd(DispatchHandler listener) {
    Function<Object, Object> events = message -> {
      Object[] event = (Object[]) message;
      switch ((Integer) event[0]) {
        case ExpressAd.EVENT_SHOW:
          listener.handleAdEvent(null);
          break;
        case ExpressAd.EVENT_CLICK:
          listener.release();
          break;
        case ExpressAd.EVENT_CLOSED:
          listener.onClosed();
          break;
        case ExpressAd.EVENT_ERROR:
          listener.onError(new TaskWrapper((Map) event[1]));
          break;
        default:
          break;
      }
      return null;
    };
    data.invoke(BridgeAd.SHOW, activityHolder.get(), null, events);
  }
}
