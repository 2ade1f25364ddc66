package judge;

import java.util.Map;
import java.util.WeakHashMap;

import app.ads.flow.AdType;

/**
 * Keeps which shown ads take part in mis-touch judging (the placement's "misJudge" flag), per ad
 * and per ad kind, so that MisTouchPolicy can tell whether an ad kind's close button is to be
 * hidden.
 */
public final class MisJudgeManager {
  public static final MisJudgeManager instance = new MisJudgeManager();

  private final Map<Object, Boolean> ads = new WeakHashMap<>();
  private final Map<AdType, Boolean> types = new java.util.EnumMap<>(AdType.class);

  /** Registers an ad about to be shown with its placement's misJudge flag (null counts as false). */
  public synchronized void register(Object ad, Boolean misJudge, AdType adType) {
    boolean judged = Boolean.TRUE.equals(misJudge);
    ads.put(ad, judged);
    if (adType != null) {
      types.put(adType, judged);
    }
  }

  public synchronized boolean isMisJudged(Object ad) {
    return Boolean.TRUE.equals(ads.get(ad));
  }

  /** Whether the last registered ad of this kind takes part in mis-touch judging. */
  public synchronized boolean isMisJudged(AdType adType) {
    return adType != null && Boolean.TRUE.equals(types.get(adType));
  }
}
