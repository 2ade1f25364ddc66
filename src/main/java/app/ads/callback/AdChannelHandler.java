package app.ads.callback;

import ads.AdCallback;
import app.media.TaskWrapper;

/** Hears the result of an ad request of one channel (TaskWrapper kind 7 relays to it). */
public interface AdChannelHandler {
  void handleAd(AdCallback ad);

  /** The request failed with this error. */
  void onEvent(TaskWrapper error);
}
