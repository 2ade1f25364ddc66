package com.obvavo.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root view of the self-render ad layouts: the native ads inflate their layout into one and fill
 * its child views with the ad's texts and images.
 */
public class SelfRenderAdContainer extends FrameLayout {
  public SelfRenderAdContainer(Context context) {
    super(context);
  }

  public SelfRenderAdContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
