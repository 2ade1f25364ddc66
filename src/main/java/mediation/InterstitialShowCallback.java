package mediation;

import app.ads.listener.AdActivityHook;
import app.media.TaskWrapper;

/**
 * The shown-ad callbacks (DispatchHandler kind 12) under InterstitialListener's names: a failed
 * show is onShowError, a click onClicked.
 */
public interface InterstitialShowCallback extends AdActivityHook {
    void onShowError(TaskWrapper info);

    void onClicked();

    @Override
    default void onError(TaskWrapper error) {
        onShowError(error);
    }

    @Override
    default void release() {
        onClicked();
    }
}
