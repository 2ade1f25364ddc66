package resources;

import com.bumptech.glide.d_2;

/**
 * Evaluated once, when the class is initialised; every reader then shares the same object.
 */
public final class SharedValueHolder {
  public static final Object value = d_2.j(ValueSource.INSTANCE);
}
