package app.ads.callback;

import app.media.TaskWrapper;

/** An ad request that hears its ad's events (TaskWrapper kind 8 relays to it). */
public interface AdEventRequest {
  void start();

  void attachListener(TaskWrapper error);

  void cancel();

  void onClosed();
}
