package ads.preload;

import com.obvavo.ads.core.conf.AdControlResponse;
import com.obvavo.core.net.Result;

import app.net.ResultCallback;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Resumes a waiting coroutine with the ad network config, or with an error.
 */
public final class RequestAdConfCallback implements ResultCallback {
    public final CancellableContinuation continuation;

    public final AdEventReporter reporter;

    public final String adType;

    public RequestAdConfCallback(CancellableContinuation continuation, AdEventReporter eventReporter, String adType) {
        this.continuation = continuation;
        this.reporter = eventReporter;
        this.adType = adType;
    }

    @Override
    public void onSuccess(Result result) {
        AdControlResponse networkConf = (AdControlResponse)result;
        CancellableContinuation continuation = this.continuation;
        // A device that hits one of the config's own blocking rules (no SIM, emulator, VPN, ADB,
        // developer mode, root) gets no config, so no ad is loaded on it.
        if (networkConf.getCode() == 0 && networkConf.getData() != null
                && DeviceEnvChecker.INSTANCE.checkDeviceRisk(networkConf)) {
            continuation.resumeWith(kotlin.ResultKt.createFailure(new RuntimeException("device risk")));
            AdEventReporter.report("", this.adType, "requestAdConf:deviceRisk");
            return;
        }
        // Only code 0 with non-null data counts as success; otherwise the resume carries a
        // RuntimeException with the code and message.
        if (networkConf.getCode() == 0 && networkConf.getData() != null) {
            continuation.resumeWith(networkConf);
        } else {
            Integer code = networkConf.getCode();
            Object msg = networkConf.getMsg();
            String message = "errorCode = " + code + " errorMsg = " + msg;
            continuation.resumeWith(kotlin.ResultKt.createFailure(new RuntimeException(message)));
        }
        // Logged as success for every response not blocked above, even one that failed the code check.
        AdEventReporter.report("", this.adType, "requestAdConf:success");
    }

    @Override
    public void onError(String error) {
        // Reports before resuming; a null error is logged as an empty suffix.
        AdEventReporter.report("", this.adType, "requestAdConf:failed:" + (error != null ? error : ""));
        Object failure = kotlin.ResultKt.createFailure(new RuntimeException(error));
        continuation.resumeWith(failure);
    }
}
