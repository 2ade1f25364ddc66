/*
 * Forwards a failed interstitial load or show to a listener. accept casts the listener and calls
 * attach with the session's ad and an error built from the wrapped error code and message. Every
 * kind, including 0 and the 1 passed on show errors, takes the same branch.
 */
package ads.interstitial;

import ads.preload.AbstractInterstitialListener;

import app.media.TaskWrapper;

import callback.ListenerAction;

import com.obvavo.vivoAdapter.ad.VivoAdLoader;

public final class AdErrorCallback implements ListenerAction {
    public final int kind;
    public final AdSession session;
    public final TaskWrapper errorInfo;

    public AdErrorCallback(AdSession session, TaskWrapper info,int kind) {
        this.kind = kind;
        this.session = session;
        this.errorInfo = info;
    }

    @Override
    public final void accept(Object listener) {
        switch (kind) {
            case 0:
            default:
                ((AbstractInterstitialListener) listener).attach(
                        session.ad,
                        VivoAdLoader.buildVivoAdError(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
                break;
        }
    }
}
