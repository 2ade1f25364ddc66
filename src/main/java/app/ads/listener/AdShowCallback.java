package app.ads.listener;

import ads.SplashAd;
import app.media.TaskWrapper;

/** Hears the answer of a splash-ad request (DispatchHandler kind 8): the loaded ad or the failure. */
public interface AdShowCallback {
    void onLoaded(SplashAd ad);

    void onFailed(TaskWrapper error);
}
