/*
 * Extends AdVideo with a getter for its SceneInfo.
 */
package ad.sdk;

import app.ads.flow.AdVideo;
import app.holder.SceneInfo;

public interface SceneAdApi extends AdVideo {

    SceneInfo getSceneInfo();
}
