package tasks;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ads.model.AdOptional;
import functional.ValueConsumer;
import render.BridgeAd;

/**
 * kind 2 (the only one in use, BannerLayoutListener): derives a native banner's landscape layout
 * params from the container's current ones into prefer: 60% of the display width at the bottom
 * centre, as the express banner is laid out in landscape (AdCallbackWrapper kind 0).
 */
public final class LayoutTask implements ValueConsumer {
  public final int kind;
  public final BridgeAd owner;
  public final AdOptional prefer;

  public LayoutTask(int kind, BridgeAd owner, AdOptional prefer) {
    this.kind = kind;
    this.owner = owner;
    this.prefer = prefer;
  }

  @Override
  public void accept(Object value) {
    Activity activity = owner.activity;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) value);
    params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.6f);
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    prefer.value = params;
  }
}
