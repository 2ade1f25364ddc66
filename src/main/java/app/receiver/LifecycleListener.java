package app.receiver;

/** A lifecycle that targets can be added to. */
public interface LifecycleListener {
  void onTargetAdded(LifecycleTarget target);

  void startTarget(LifecycleTarget target);
}
