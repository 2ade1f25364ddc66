package loader;

import android.content.res.Resources;

/** Loads resource ids of these Resources through the given Uri loader (Glide's ResourceLoader). */
public final class ResourcesLoaderProvider implements LoaderProvider {
  public final Resources resources;
  public final LoaderProvider uriLoader;

  public ResourcesLoaderProvider(Resources resources, LoaderProvider uriLoader) {
    this.resources = resources;
    this.uriLoader = uriLoader;
  }
}
