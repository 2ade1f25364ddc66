package app.receiver;

/** Hears that a loaded resource is ready. */
public interface ResultListener {
  void onResourceReady(Object model);
}
