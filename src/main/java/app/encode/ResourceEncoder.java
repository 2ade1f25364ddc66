package app.encode;

import com.bumptech.glide.load.Options;

import java.io.File;

/**
 * Writes a loaded resource to a cache file. getEncodeStrategy answers 1 when the source data is
 * written (Glide's EncodeStrategy.SOURCE).
 */
public interface ResourceEncoder {
  int getEncodeStrategy(Options options);

  boolean encode(Object resource, File file, Options options);
}
