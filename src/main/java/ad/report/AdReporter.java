/*
 * Defines the callbacks through which ad events are reported: clicks and other actions at an
 * OffsetPoint, load results, scene exposure, video playback stages and a preload step. Every call
 * takes a data map first and an extra map last.
 */
package ad.report;

import java.util.Map;

public interface AdReporter {

    /**
     * Like doAdClick but with no type argument; both pass a point, an action string and an int
     * value.
     */
    void doAction(Map data, String tag, OffsetPoint point, String action, int value, Map extra);

    // 点击
    void doAdClick(Map data, String tag, OffsetPoint point, int type, String action, int value, Map extra);

    // 其他操作
    void doOtherAction(Map data, String tag, OffsetPoint point, int type, Map extra);

    // 加载失败
    void onLoadFailed(Map data, String tag, Map extra);

    // 加载成功
    void onLoadSuccess(Map data, String tag, int count, Map extra);

    // 场景曝光
    void onSceneExpose(Map data, String tag, String scene, int value, Map extra);

    // 视频暂停
    void onVideoPause(Map data, String tag, int progress, int duration, int state, Map extra);

    // 视频播放结束
    void onVideoPlayEnd(Map data, String tag, int progress, int duration, int state, Map extra);

    // 视频播放进度
    void onVideoProgress(Map data, String tag, int progress, int duration, int state, Map extra);

    // 视频开始播放
    void onVideoStart(Map data, String tag, int progress, int duration, Map extra);

    /**
     * The only callback with no tag argument.
     */
    void preLoadInfo(Map data, Map extra);
}
