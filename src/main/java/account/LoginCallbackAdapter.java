package account;

import report.LoginFinishCallback;
import report.LoginResultCallback;

/**
 * Passes login results on to a LoginResultCallback; a login that finishes without an account
 * login (login switched off) counts as a successful one.
 */
public final class LoginCallbackAdapter implements LoginResultCallback, LoginFinishCallback {

    public final LoginResultCallback callback;

    public LoginCallbackAdapter(LoginResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void result(boolean success) {
        callback.result(success);
    }

    @Override
    public void onFinish() {
        callback.result(true);
    }
}
