package app.loader.impl;

import app.loader.LoaderProvider;
import app.bridge.DispatchHandler;

/** Loads images by URL, keeping the models it has seen in the given cache. */
public final class BridgeLoader implements LoaderProvider {
  public final DispatchHandler modelCache;

  public BridgeLoader(DispatchHandler modelCache) {
    this.modelCache = modelCache;
  }
}
