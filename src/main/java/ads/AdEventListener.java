package ads;

import app.media.TaskWrapper;

import java.util.Map;

/**
 * Hears the events the ad SDK sends for a shown ad (BridgeFunction kind 1 turns its codes into
 * these calls).
 */
public interface AdEventListener {
  void onShow();

  /** The click (ExpressAd.EVENT_CLICK), with the SDK's payload map. */
  void onEvent(Map params);

  void onClosed();

  void onDestroy();

  void onReward();

  void onError(TaskWrapper error);
}
