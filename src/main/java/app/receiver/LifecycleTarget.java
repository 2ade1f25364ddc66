package app.receiver;

/** Something that follows a lifecycle. */
public interface LifecycleTarget {
  void onStart();
}
