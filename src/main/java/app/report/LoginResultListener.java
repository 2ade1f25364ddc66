/*
 * Maps the user center's boolean login result onto the game's StartLoginCallback; result reads
 * only the callback, not the stored manager or activity.
 */
package app.report;

import com.obvavo.core.base.GameBaseActivity;
import com.obvavo.core.base.StartLoginCallback;

import report.LoginResultCallback;
import result.CallbackResult;

/**
 * Turns the platform's login result into the game's login callback.
 */
public final class LoginResultListener implements LoginResultCallback {

    public final TaskDispatcher manager;

    public final GameBaseActivity activity;

    public final StartLoginCallback callback;

    public LoginResultListener(TaskDispatcher manager, GameBaseActivity activity, StartLoginCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void result(boolean success) {
        if (success) {
            callback.onSuccess(1000, new CallbackResult("success", 1000));
        } else {
            // A failed login still passes 1000 as the callback code; the -1 goes only into the
            // CallbackResult.
            callback.onFailed(1000, new CallbackResult("login failed", -1));
        }
    }
}
