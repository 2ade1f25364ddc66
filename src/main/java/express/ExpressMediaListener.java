package express;

import app.media.TaskWrapper;

/**
 * Hears what happens to a rendered express (template) ad on screen.
 */
public interface ExpressMediaListener {
  void onAdShow();

  void onAdClick();

  void onClosed();

  /** The ad could not be rendered; error carries the SDK's errorCode / errorMsg. */
  void onRenderFailed(TaskWrapper error);
}
