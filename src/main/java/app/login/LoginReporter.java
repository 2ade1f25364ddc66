package app.login;

import android.util.Log;

import app.ads.flow.AdType;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Told when an ad of a type has been shown (InterstitialListener); what the report fed is not
 * known from its callers, so it goes to the log.
 */
public final class LoginReporter {
    public static final Lazy<LoginReporter> lazyInstance = LazyKt.lazy(LoginReporter::new);

    public void onAdShown(AdType type) {
        Log.d("LoginReporter", "ad shown: " + type);
    }
}
