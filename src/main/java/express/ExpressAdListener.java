package express;

import app.ads.callback.AdEntry;
import app.ads.callback.AdRequestHandler;
import app.media.TaskWrapper;

/**
 * Hears the result of an express (template) ad request made through the SDK bridge
 * (DeviceUtilsKt.dispatchOnMainThread with a TaskWrapper(9, listener), which relays to the
 * AdRequestHandler side).
 */
public interface ExpressAdListener extends AdRequestHandler {
  void onLoaded(ExpressAd expressAd);

  /** The request failed; error carries the SDK's errorCode / errorMsg. */
  void onLoadFailed(TaskWrapper error);

  /** A loaded express ad is what this listener asked for. */
  @Override
  default void handleEntry(AdEntry entry) {
    onLoaded((ExpressAd) entry);
  }

  @Override
  default void onEvent(TaskWrapper error) {
    onLoadFailed(error);
  }
}
