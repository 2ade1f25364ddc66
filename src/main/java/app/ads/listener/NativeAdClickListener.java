package app.ads.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ads.NativeCustomAd;

import java.util.function.Function;

/**
 * Click on a button of the native ad's bottom bar: kind 0 feedback, 1 app detail, 2 back. The remote
 * ad gives the page behind the button (the same code bindNativeAdView checks before it attaches this
 * listener), and that page opens in a viewer.
 */
public final class NativeAdClickListener implements View.OnClickListener {
  private final Activity activity;
  private final NativeCustomAd nativeCustomAd;
  private final int kind;

  public NativeAdClickListener(Activity activity, NativeCustomAd nativeCustomAd, int kind) {
    this.activity = activity;
    this.nativeCustomAd = nativeCustomAd;
    this.kind = kind;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onClick(View v) {
    int code;
    switch (kind) {
      case 0:
        code = -687811232;
        break;
      case 1:
        code = 1078472839;
        break;
      default:
        code = -2128671947;
    }
    Function<Object, Object> remoteAd = (Function<Object, Object>) nativeCustomAd.getTaskWrapper().target;
    String url = (String) remoteAd.apply(new Object[]{code});
    if (url == null) {
      return;
    }
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
