package app.loader;

import android.content.res.AssetManager;

/** Loads images from the app's assets; its fetchers come from the listener. */
public final class AssetLoader implements LoaderProvider {
  public final AssetManager assets;
  public final LoaderListener fetcherFactory;

  public AssetLoader(AssetManager assets, LoaderListener fetcherFactory) {
    this.assets = assets;
    this.fetcherFactory = fetcherFactory;
  }
}
