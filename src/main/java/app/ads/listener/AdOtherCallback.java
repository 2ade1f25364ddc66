package app.ads.listener;

import app.media.TaskWrapper;

/** Hears a shown ad of any other format: shown, clicked, closed, destroyed, or failed to show. */
public interface AdOtherCallback {
    void onError(TaskWrapper error);

    /** The ad was clicked. */
    void release();

    void onClosed();

    void onDestroy();

    void onShow();
}
