package report;

import result.CallbackResult;

/** Result of the real-name (age) check. */
public interface RealNameCallback {
    void onSuccess(int platform, CallbackResult result);

    void onFailed(int platform, CallbackResult result);
}
