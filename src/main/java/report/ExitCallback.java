package report;

/** Told whether the user confirmed the exit. */
public interface ExitCallback {
    void result(boolean confirmed);
}
