/*
 * One static value, made from ValueSource.INSTANCE by GlideUtils.createLazy during class
 * initialization.
 */
package resources;

import com.bumptech.glide.GlideUtils;

public final class SharedValueHolder {
  public static final Object value = GlideUtils.createLazy(ValueSource.INSTANCE);
}
