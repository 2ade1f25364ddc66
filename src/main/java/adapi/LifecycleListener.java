package adapi;

/** The end of a shown ad's life. */
public interface LifecycleListener {
    void onDestroy();
}
