package app.ads.callback;

import app.media.TaskWrapper;

import java.util.Map;

/** The events of a shown ad, as TaskWrapper relays them to an AdListener or a AdEventRequest. */
public interface AdEventHandler {
  void attachListener(TaskWrapper error);

  void cancel();

  /** An event carrying the ad's "adActivity" and "adView". */
  void handleAdInfo(Map params);

  void onClosed();

  void onDestroy();

  void onReward();
}
