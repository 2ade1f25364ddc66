package ads;

import app.media.TaskWrapper;

import java.util.ArrayList;

/**
 * Hears the result of an ad request made through the SDK bridge (DeviceUtilsKt.dispatchOnMainThread).
 */
public interface LoadCallback {
  /** The loaded ads, one {@link AdCallback} per item the SDK returned. */
  void onLoaded(ArrayList ads);

  /** The request failed; error carries the SDK's errorCode / errorMsg. */
  void onError(TaskWrapper error);
}
