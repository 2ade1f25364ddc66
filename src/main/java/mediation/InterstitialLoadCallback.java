package mediation;

import app.ads.listener.AdLoadCallback;
import app.media.TaskWrapper;

/** The load callbacks (DispatchHandler kind 9) under InterstitialListener's names. */
public interface InterstitialLoadCallback extends AdLoadCallback {
    void onLoadError(TaskWrapper info);

    @Override
    default void onFailed(TaskWrapper error) {
        onLoadError(error);
    }
}
