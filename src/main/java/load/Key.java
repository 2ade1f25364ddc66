package load;

import java.security.MessageDigest;

/** A cache key (Glide's Key) whose digest is written by updateDigest. */
public interface Key extends com.bumptech.glide.load.Key {
  void updateDigest(MessageDigest messageDigest);

  @Override
  default void updateDiskCacheKey(MessageDigest messageDigest) {
    updateDigest(messageDigest);
  }
}
