package loader;

import android.content.res.Resources;

/**
 * Holds the Resources and the Uri loader a resource-id loader would go through (as Glide's
 * ResourceLoader does); it has no load method of its own.
 */
public final class ResourcesLoaderProvider implements LoaderProvider {
  public final Resources resources;
  public final LoaderProvider uriLoader;

  public ResourcesLoaderProvider(Resources resources, LoaderProvider uriLoader) {
    this.resources = resources;
    this.uriLoader = uriLoader;
  }
}
