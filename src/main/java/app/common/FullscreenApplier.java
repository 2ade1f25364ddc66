package app.common;

import android.app.Activity;

/** Lays an activity's window out full screen, behind the status bar. */
public interface FullscreenApplier {
  void applyFullscreen(Activity activity);
}
