/*
 * Extends Ad and declares no members of its own.
 */
package ad.sdk;

import app.ads.flow.Ad;

public interface AdMarkerApi extends Ad {
}
