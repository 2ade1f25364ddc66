/*
 * Extends Ad with an AdCallback getter and a release step.
 */
package ad.sdk;

import app.ads.flow.Ad;
import app.holder.AdCallback;

public interface AdBaseListener extends Ad {

    AdCallback getAdCallback();

    void release();
}
