/*
 * Extends AdShake with a getter returning a LayoutHolder.
 */
package ad.sdk;

import app.ads.flow.AdShake;
import app.holder.LayoutHolder;

public interface ShakeAdApi extends AdShake {

    LayoutHolder getShakeInfo();
}
