package ads;

import android.view.View;

import app.media.TaskWrapper;

import java.util.function.Function;

/**
 * A native ad the app lays out itself (type code 6): its texts, images and flags are read from the
 * remote ad by code, and the SDK may hand over views of its own for the media, icon, title and
 * ad-choices marker. A null view means the app's own layout shows that part.
 */
public class NativeCustomAd extends AdCallback implements app.ads.callback.AdEntry {
  /** Codes asking the remote ad for one of its own views. */
  public static final int MEDIA_VIEW = 601;
  public static final int ICON_VIEW = 602;
  public static final int TITLE_VIEW = 603;
  public static final int AD_CHOICES_VIEW = 604;

  /** The wrapped remote ad (the same object as {@link #data}). */
  public TaskWrapper getTaskWrapper() {
    return data;
  }

  public View mediaView() {
    return sdkView(MEDIA_VIEW);
  }

  public View iconView() {
    return sdkView(ICON_VIEW);
  }

  public View titleView() {
    return sdkView(TITLE_VIEW);
  }

  public View adChoicesView() {
    return sdkView(AD_CHOICES_VIEW);
  }

  @SuppressWarnings("unchecked")
  private View sdkView(int code) {
    Object view = ((Function<Object, Object>) data.target).apply(new Object[]{code});
    return view instanceof View ? (View) view : null;
  }
}
