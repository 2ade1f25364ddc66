package executor;

/**
 * Settings for WorkerThread's executor kind: strictMode makes network access on the thread fatal.
 */
public final class ThreadConfig {
    public boolean strictMode;
}
