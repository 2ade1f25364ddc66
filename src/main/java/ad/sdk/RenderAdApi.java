/*
 * Extends Ad with a dispose step and a RenderInfo getter.
 */
package ad.sdk;

import app.ads.flow.Ad;
import app.holder.RenderInfo;

public interface RenderAdApi extends Ad {

    void dispose();

    RenderInfo getRenderInfo();
}
