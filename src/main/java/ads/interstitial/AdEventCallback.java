/*
 * Maps a numeric kind to one listener callback for the session's ad: 0 calls detach (sent after a
 * load), 1 onAdShow, 2 onAdClose, and any other value release (InterstitialListener sends 3 on
 * click).
 */
package ads.interstitial;

import ads.preload.AbstractInterstitialListener;

import callback.ListenerAction;

public final class AdEventCallback implements ListenerAction {
    public final int kind;
    public final AdSession session;

    public AdEventCallback(AdSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void accept(Object object) {
        AbstractInterstitialListener listener = (AbstractInterstitialListener) object;
        switch (this.kind) {
            case 0: listener.detach(this.session.ad); break;
            case 1: listener.onAdShow(this.session.ad); break;
            case 2: listener.onAdClose(this.session.ad); break;
            default: listener.release(this.session.ad); break;
        }
    }
}
