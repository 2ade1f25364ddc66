package app.ads.listener;

import ads.AdCallback;
import app.media.TaskWrapper;

/** Hears the answer of a request for any other ad format: the loaded ad or the failure. */
public interface AdOtherLoadCallback {
    void onLoaded(AdCallback ad);

    void onFailed(TaskWrapper error);
}
