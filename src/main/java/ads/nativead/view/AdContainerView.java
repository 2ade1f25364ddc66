package ads.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a banner is put into: the banner ads fill it with the SDK's view and take it out of its
 * parent when they are released.
 */
public class AdContainerView extends FrameLayout {
  public AdContainerView(Context context) {
    super(context);
  }

  public AdContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
