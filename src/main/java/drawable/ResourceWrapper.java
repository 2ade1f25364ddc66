/*
 * Adapts Glide's LazyBitmapDrawableResource to the project's Resource interface: the constructor
 * obtains the lazy resource once and every method forwards to it.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import engine.Resource;

/** A bitmap resource shown as a BitmapDrawable of the given Resources (Glide's LazyBitmapDrawableResource). */
public final class ResourceWrapper implements Resource<BitmapDrawable> {
  private final com.bumptech.glide.load.engine.Resource<BitmapDrawable> drawable;

  /**
   * The raw bitmap Resource is passed to obtain without a type argument, hence the unchecked
   * suppression.
   */
  @SuppressWarnings("unchecked")
  public ResourceWrapper(Resources resources, Resource bitmapResource) {
    drawable = LazyBitmapDrawableResource.obtain(resources, bitmapResource);
  }

  @Override
  public Class<BitmapDrawable> getResourceClass() {
    return drawable.getResourceClass();
  }

  @Override
  public BitmapDrawable get() {
    return drawable.get();
  }

  @Override
  public int getSize() {
    return drawable.getSize();
  }

  /**
   * Frees the wrapped bitmap resource through the lazy one.
   */
  @Override
  public void recycle() {
    drawable.recycle();
  }
}
