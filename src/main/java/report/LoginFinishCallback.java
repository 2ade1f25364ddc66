package report;

/** Told when the login flow finishes without a platform login result. */
public interface LoginFinishCallback {
    void onFinish();
}
