package app.loader.api;

/** Builds a model loader from the registry (image loading). */
public interface LoaderFactory {
  LoaderProvider buildLoader(LoaderRegistry registry);
}
