package app.task;

import com.obvavo.core.base.GameBaseActivity;
import com.obvavo.core.base.StartLoginCallback;

import report.LoginFinishCallback;
import result.CallbackResult;

/**
 * Told by the user center when login finished without an account login (login switched off); the
 * game then goes on as a skipped login.
 */
public final class CallbackTask implements LoginFinishCallback {

    public final int kind;

    public final StartLoginCallback callback;

    public final GameBaseActivity activity;

    public CallbackTask(int kind, StartLoginCallback callback, GameBaseActivity activity) {
        this.kind = kind;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        callback.onSkip(1000, new CallbackResult("skip", 1000));
    }
}
