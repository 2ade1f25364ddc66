package app.ads.listener;

import ads.InterstitialAd;
import app.media.TaskWrapper;

/** Hears the answer of an interstitial request (DispatchHandler kind 9): the loaded ad or the failure. */
public interface AdLoadCallback {
    void onLoaded(InterstitialAd ad);

    void onFailed(TaskWrapper error);
}
