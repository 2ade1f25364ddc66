/*
 * Extends AdVideo with a getter for its VideoInfo.
 */
package ad.sdk;

import app.ads.flow.AdVideo;
import app.holder.VideoInfo;

public interface VideoAdApi extends AdVideo {

    VideoInfo getVideoInfo();
}
