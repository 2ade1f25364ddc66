package adapi;

import app.media.TaskWrapper;

/** Events of one shown ad of a mediation source: show, click, close, error. */
public interface AdEventListener {
    void onShow();

    void onClick();

    void onClosed();

    void onError(TaskWrapper error);
}
