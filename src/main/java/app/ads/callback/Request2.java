package app.ads.callback;

import app.media.TaskWrapper;

/** An ad request that hears its ad's events (TaskWrapper kind 8 relays to it). */
public interface Request2 {
  void start();

  void attachListener(TaskWrapper error);

  void cancel();

  void onClosed();
}
