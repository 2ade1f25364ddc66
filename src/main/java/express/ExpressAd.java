package express;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.function.Function;

import ads.AdCallback;
import app.ads.callback.AdEntry;
import app.media.TaskWrapper;

/**
 * An express (template) ad the SDK loaded: the SDK renders its view itself. Every call goes to the
 * remote ad in {@link #data} as {@code Object[]{code, args...}}; events come back to the function
 * handed over with RENDER as {@code Object[]{eventCode, payload}}.
 */
public class ExpressAd extends AdCallback implements app.ads.callback.AdEntry {
  /** Asks whether the ad can still be shown (answers a Boolean). */
  public static final int IS_AVAILABLE = 701;
  /** Puts the ad's view into the given FrameLayout. */
  public static final int ATTACH = 702;
  /** Renders the ad for the activity; events go to the given function. */
  public static final int RENDER = 703;
  /** Frees the remote ad. */
  public static final int DESTROY = 704;

  /** Event codes the SDK sends after RENDER (the same codes as BridgeFunction kind 1). */
  public static final int EVENT_SHOW = -236960653;
  public static final int EVENT_CLICK = 10667154;
  public static final int EVENT_CLOSED = 269644704;
  public static final int EVENT_ERROR = 791262745;
  /** Sent by reward videos once the reward is earned. */
  public static final int EVENT_REWARD = 692838755;

  @SuppressWarnings("unchecked")
  private Object call(Object... args) {
    return ((Function<Object, Object>) data.target).apply(args);
  }

  public boolean isAvailable() {
    return Boolean.TRUE.equals(call(IS_AVAILABLE));
  }

  public void attachTo(FrameLayout container) {
    call(ATTACH, container);
  }

  public void render(Activity activity, ExpressMediaListener listener) {
    Function<Object, Object> events = message -> {
      Object[] event = (Object[]) message;
      switch ((Integer) event[0]) {
        case EVENT_SHOW:
          listener.onAdShow();
          break;
        case EVENT_CLICK:
          listener.onAdClick();
          break;
        case EVENT_CLOSED:
          listener.onClosed();
          break;
        case EVENT_ERROR:
          listener.onRenderFailed(new TaskWrapper((Map) event[1]));
          break;
        default:
          break;
      }
      return null;
    };
    call(RENDER, activity, events);
  }

  public void destroy() {
    call(DESTROY);
  }
}
