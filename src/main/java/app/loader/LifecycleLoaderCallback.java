/*
 * Loader callback that also gets resume and pause events for an Ad.
 */
package app.loader;

import app.ads.flow.Ad;

public interface LifecycleLoaderCallback extends LoaderCallback {
    void onResume(Ad imageView);

    void onPause(Ad imageView);
}
