package app.ads.listener;

import app.media.TaskWrapper;

/** Hears an ad shown in its own activity (DispatchHandler kind 12): shown, clicked, closed, or failed to show. */
public interface AdActivityHook {
    void onError(TaskWrapper error);

    /** The ad was clicked. */
    void release();

    void onClosed();

    void onShow();
}
