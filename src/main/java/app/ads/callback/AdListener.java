package app.ads.callback;

import app.media.TaskWrapper;

/** Hears the events of a shown ad (TaskWrapper relays AdEventHandler to it). */
public interface AdListener {
  void attachListener(TaskWrapper error);

  void cancel();

  void show();

  void onClosed();

  void onReward();
}
