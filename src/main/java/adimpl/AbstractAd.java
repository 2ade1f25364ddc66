package adimpl;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.flow.Ad;
import app.ads.flow.AdType;
import app.ads.flow.ListenerSlotHolder;
import app.ads.model.AdOptional;
import app.ads.util.AdMapWrapper;

/**
 * Common state of one vivo ad placement: the activity, the placement's parameters ("id", "adType",
 * "misJudge", ...), the container the ad is shown in (also the Ad handed to listeners), the holder
 * whose slot keeps the app's listener, and the load state.
 */
public abstract class AbstractAd implements Ad {
  public final Activity activity;
  public final AdMapWrapper adParams;
  public final Ad adContainer;
  public final ListenerSlotHolder holder;
  /** Receives the SDK's load result; the subclass puts itself here. */
  public final AdOptional adListenerHolder = AdOptional.create();
  public final AtomicBoolean loading = new AtomicBoolean(false);
  public volatile boolean ready;

  public AbstractAd(Activity activity, AdMapWrapper adParams, Ad adContainer, ListenerSlotHolder holder) {
    this.activity = activity;
    this.adParams = adParams;
    this.adContainer = adContainer;
    this.holder = holder;
  }

  @Override
  public boolean isReady() {
    return ready;
  }

  @Override
  public String getPlacementId() {
    return adParams.get("", "id");
  }

  @Override
  public AdType getAdType() {
    return adParams.get(AdType.FAILED_AD, "adType");
  }

  @Override
  public boolean getMisTouch() {
    return adParams.get(Boolean.FALSE, "misJudge");
  }

  @Override
  public void show() {
    showAd();
  }

  @Override
  public void destroy() {
    release();
    onDestroy();
  }

  /** Puts the loaded ad on screen. */
  public abstract void showAd();

  /** Called when the ad is destroyed, after release(). */
  public void onDestroy() {
    ready = false;
  }
}
