/*
 * Receives result messages from the SDK dispatcher as an Object array holding an event code and
 * then a payload. With kind 0 the owner is a BridgeInitCallback: a list payload becomes ad objects
 * picked by each item's type code and goes to its listener's onLoaded, while the error code wraps
 * a map payload for onError. With kind 1 the owner is an AdEventListener and each event code calls
 * one of its methods. Any other kind hands the message to a ThreadRunnable on the main thread.
 */
package sdk;

import app.bridge.ThreadRunnable;
import app.media.TaskWrapper;

import ads.AdCallback;
import ads.AdEventListener;
import ads.BannerAd;
import ads.FeedAd;
import ads.InterstitialAd;
import ads.NativeCustomAd;
import ads.RewardVideoAd;
import ads.SplashAd;

import express.ExpressAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** {@link SdkBridge#invoke} 使用的回调函数：kind=0 时将消息分发给 {@link BridgeInitCallback} 的 listener（广告列表或错误），kind=1 时分发给 {@link AdEventListener}，其他 kind 交由 ThreadRunnable 在主线程执行。 */
public final class BridgeFunction implements Function {
  public final int kind;
  public final Object owner;

  public BridgeFunction(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @SuppressWarnings("unchecked")
  public final void dispatchMessage(Object[] message) {
    switch(kind) {
      case 0:
        // message[0] must be an Integer; a code matching neither case below is ignored and the
        // listener hears nothing.
        int code = (int) message[0];
        switch(code) {
          case -1176336918:
            List items = (List) message[1];
            ArrayList ads = new ArrayList();

            // Each item is wrapped, and its Function target is queried with a fixed request code;
            // the Integer it returns picks the ad class.
            for (Object item : items) {
              TaskWrapper wrapper = new TaskWrapper(item);
              AdCallback ad;
              // 根据广告类型码创建对应的广告对象
              switch ((Integer) ((Function) wrapper.target).apply(new Object[]{2134252574})) {
                case 1:
                  ad = new BannerAd();
                  break;
                case 2:
                  ad = new InterstitialAd();
                  break;
                case 3:
                case 4:
                  ad = new FeedAd();
                  break;
                case 5:
                  ad = new RewardVideoAd();
                  break;
                case 6:
                  ad = new NativeCustomAd();
                  break;
                case 7:
                  ad = new SplashAd();
                  break;
                default:
                  ad = null;
                  break;
              }
              // Codes 3 and 4 both give FeedAd, and codes outside 1 to 7 give null and drop the
              // item, so onLoaded can get a shorter or empty list.
              if (ad != null) {
                ad.data = wrapper;
                ads.add(ad);
              }
            }

            ((BridgeInitCallback) this.owner).listener.onLoaded(ads);
            break;
          case -395741327:
            TaskWrapper error = new TaskWrapper((Map) message[1]);
            ((BridgeInitCallback) this.owner).listener.onError(error);
        }

        return;
      case 1:
        // Event codes reuse the ExpressAd constants; a code matching no case is ignored.
        code = (int) message[0];
        switch(code) {
          case ExpressAd.EVENT_SHOW:
            ((AdEventListener) this.owner).onShow();
            break;
          case ExpressAd.EVENT_CLICK:
            ((AdEventListener) this.owner).onEvent((Map) message[1]);
            break;
          case ExpressAd.EVENT_CLOSED:
            ((AdEventListener) this.owner).onClosed();
            break;
          case 459887686:
            ((AdEventListener) this.owner).onDestroy();
            break;
          case ExpressAd.EVENT_REWARD:
            ((AdEventListener) this.owner).onReward();
            break;
          case ExpressAd.EVENT_ERROR:
            ((AdEventListener) this.owner).onError(new TaskWrapper((Map) message[1]));
        }

        return;
      default:
        // On the main thread the task runs inline; on any other thread it is queued on the main
        // Handler and runs after this call returns.
        ThreadRunnable task = new ThreadRunnable(1, this, message);
        if (Thread.currentThread() == MainThreadHolder.mainThread) {
          task.run();
        } else {
          MainThreadHolder.mainHandler.post(task);
        }
    }
  }

  @Override
  public final Object apply(Object message) {
    // The message must be an Object array or the cast throws ClassCastException; the result is
    // null in every case.
    dispatchMessage((Object[]) message);
    return null;
  }
}
