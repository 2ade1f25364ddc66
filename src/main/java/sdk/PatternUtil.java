/*
 * Static helpers for MediaCodec encryption patterns and for comparing locale lists.
 */
package sdk;

import android.media.MediaCodec;
import android.os.LocaleList;

/** 创建与重置 {@link MediaCodec.CryptoInfo.Pattern}，以及比较 {@link LocaleList} 的工具方法。 */
public abstract class PatternUtil {
  
  public static MediaCodec.CryptoInfo.Pattern createEmptyPattern() {
    // A 0,0 pattern has no encrypted and no skipped blocks; clearPattern resets an existing
    // pattern to that state.
    return new MediaCodec.CryptoInfo.Pattern(0, 0);
  }

  public static void clearPattern(MediaCodec.CryptoInfo.Pattern pattern) {
    pattern.set(0, 0);
  }

  public static boolean isSameLocale(Object other, LocaleList list) {
    // Delegates to LocaleList.equals, so a null or non-LocaleList argument gives false.
    return list.equals(other);
  }
}
