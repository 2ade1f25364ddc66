package app.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** The drawable of an animated image (Glide's GifDrawable); its frames are in holder.state. */
public class DrawableWrapper extends Drawable {
  public final DrawableStateHolder holder;
  public final FrameState state;
  private int alpha = 255;

  public DrawableWrapper(DrawableStateHolder holder) {
    this.holder = holder;
    this.state = holder.state;
  }

  @Override
  public void draw(Canvas canvas) {
    // No frame is decoded here: nothing is drawn until a frame bitmap exists.
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSPARENT;
  }

  @Override
  public ConstantState getConstantState() {
    return holder;
  }
}
