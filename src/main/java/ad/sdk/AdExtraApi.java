/*
 * Extends AdShake with a getter for its ExtraInfo.
 */
package ad.sdk;

import app.ads.flow.AdShake;
import app.holder.ExtraInfo;

public interface AdExtraApi extends AdShake {

    ExtraInfo getExtra();
}
