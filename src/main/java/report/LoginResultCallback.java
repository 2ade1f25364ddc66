package report;

/** Told whether the platform login succeeded. */
public interface LoginResultCallback {
    void result(boolean success);
}
