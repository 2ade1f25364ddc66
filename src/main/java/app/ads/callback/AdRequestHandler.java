package app.ads.callback;

import app.media.TaskWrapper;

/** Hears the result of one ad request (TaskWrapper kind 9 relays LoadCallback to it). */
public interface AdRequestHandler {
  void handleEntry(AdEntry entry);

  /** The request failed with this error. */
  void onEvent(TaskWrapper error);
}
