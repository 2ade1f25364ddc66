package ads;

import com.bumptech.glide.e_2;
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf;
import com.obvavo.core.net.Result;

import app.net.ResultCallback;

public final class AdConfCallback implements ResultCallback {
    public final q1.f continuation;

    public AdConfCallback(q1.f continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(Result result) {
        ObvavoAdNetworkConf obvavoAdNetworkConf = (ObvavoAdNetworkConf) result;
        q1.f continuation = this.continuation;
        // Success needs both a code of 0 and non-null data. Anything else resumes the continuation
        // with a failure that carries the code and message.
        if (obvavoAdNetworkConf.getCode() == 0 && obvavoAdNetworkConf.getData() != null) {
            e_2.l(continuation, obvavoAdNetworkConf);
            return;
        }
        Integer code = obvavoAdNetworkConf.getCode();
        Object msg = obvavoAdNetworkConf.getMsg();
        continuation.resumeWith(e_2.c(new RuntimeException("errorCode = " + code + " errorMsg = " + msg)));
    }

    @Override
    public final void onError(String str) {
        // The message from the error callback becomes the exception text.
        this.continuation.resumeWith(e_2.c(new RuntimeException(str)));
    }
}
