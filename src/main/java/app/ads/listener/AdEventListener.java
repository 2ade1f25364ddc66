package app.ads.listener;

import app.media.TaskWrapper;

/** Hears a shown view ad (DispatchHandler kind 11): its view is up, clicked, closed, or failed. */
public interface AdEventListener {
    void onError(TaskWrapper error);

    /** The ad was clicked. */
    void release();

    void onClosed();

    void onAdView();
}
