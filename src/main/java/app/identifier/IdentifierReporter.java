package app.identifier;

import android.util.Log;

import agreement.AgreementBaseActivity;

/**
 * Reports a step of the logo page of an activity (1 from LogoHideAction, 2 from LogoMarkAction).
 * What the step stands for is not known from its callers, so the report goes to the log.
 */
public final class IdentifierReporter {

    private IdentifierReporter() {
    }

    public static void report(AgreementBaseActivity activity, int code) {
        Log.i("IdentifierReporter", activity.getClass().getSimpleName() + " logo step " + code);
    }
}
