/*
 * Resumes a waiting CancellableContinuation from a callback-style result, by the same rules as
 * AdConfCallback: a usable response resumes with itself, and anything else resumes with a
 * RuntimeException.
 */
package ads;

import com.obvavo.ads.core.conf.AdControlResponse;
import com.obvavo.core.net.Result;

import app.net.ResultCallback;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class AdConfCallbackAlt implements ResultCallback {
    public final CancellableContinuation continuation;

    public AdConfCallbackAlt(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(Result result) {
        // Any Result that is not an AdControlResponse throws ClassCastException here, before the
        // continuation is touched.
        AdControlResponse obvavoAdNetworkConf = (AdControlResponse) result;
        CancellableContinuation continuation = this.continuation;
        if (obvavoAdNetworkConf.getCode() == 0 && obvavoAdNetworkConf.getData() != null) {
            // The raw response is passed as the success value, so the awaiting caller receives the
            // AdControlResponse itself.
            continuation.resumeWith(obvavoAdNetworkConf);
            return;
        }
        Integer code = obvavoAdNetworkConf.getCode();
        Object msg = obvavoAdNetworkConf.getMsg();
        continuation.resumeWith(ResultKt.createFailure(new RuntimeException("errorCode = " + code + " errorMsg = " + msg)));
    }

    @Override
    public final void onError(String message) {
        this.continuation.resumeWith(ResultKt.createFailure(new RuntimeException(message)));
    }
}
