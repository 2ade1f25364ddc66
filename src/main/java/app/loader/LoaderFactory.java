package app.loader;

/** Builds a model loader (image loading). */
public interface LoaderFactory {
  LoaderProvider createLoader(LoaderRegistry registry);
}
