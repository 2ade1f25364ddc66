/*
 * Callback for attaching, detaching and releasing an Ad; attach also takes an AdError.
 */
package app.loader;

import app.ads.flow.Ad;
import errors.AdError;

public interface LoaderCallback {
    void attach(Ad imageView, AdError exception);

    void detach(Ad imageView);

    void release(Ad imageView);
}
