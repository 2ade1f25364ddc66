/*
 * Returns arg unchanged after Glide's Preconditions.checkNotNull, which throws with message when
 * arg is null.
 */
package util;

import com.bumptech.glide.util.Preconditions;

/** Argument checks (Glide's Preconditions). */
public final class ArgumentChecks {
  private ArgumentChecks() {
  }

  public static <T> T checkNotNull(T arg, String message) {
    return Preconditions.checkNotNull(arg, message);
  }
}
