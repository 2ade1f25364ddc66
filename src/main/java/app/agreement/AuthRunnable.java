/*
 * Wraps an agreement activity and an int mode as a FlowTask whose run() resumes that activity by
 * calling proceed().
 */
package app.agreement;

import app.ads.flow.FlowTask;

import com.obvavo.core.component.AgreementAuthActivity;

public final class AuthRunnable implements FlowTask {

    public final int mode;
    public final AgreementAuthActivity activity;

    public AuthRunnable(AgreementAuthActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 and every other value reach the same proceed() call, so mode does not change what
        // run does.
        switch (mode) {
            case 0:
                activity.proceed();
                break;
            default:
                activity.proceed();
                break;
        }
    }
}
