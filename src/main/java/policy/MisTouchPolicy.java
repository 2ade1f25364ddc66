package policy;

import java.util.Random;

import app.ads.flow.AdType;
import app.ads.util.AdMapWrapper;
import judge.MisJudgeManager;

/**
 * Decides whether an ad's close ("dislike") view is hidden so that a touch meant for it lands on
 * the ad: by the placement's "misTouch" percentage, or else by the ad kind's misJudge flag.
 */
public final class MisTouchPolicy {
  private static final MisTouchPolicy INSTANCE = new MisTouchPolicy();
  private final Random random = new Random();

  public static MisTouchPolicy getInstance() {
    return INSTANCE;
  }

  /** True with the probability the placement's "misTouch" value (0 to 100) gives. */
  public boolean checkPlacement(String placementId, AdMapWrapper params) {
    int percent = params.get(-1, "misTouch");
    return percent > 0 && random.nextInt(100) < percent;
  }

  /** True when ads of this kind were registered for mis-touch judging. */
  public boolean checkAdType(AdType adType) {
    return MisJudgeManager.instance.isMisJudged(adType);
  }
}
