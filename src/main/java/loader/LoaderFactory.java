package loader;

/** Builds a model loader from the registry (image loading). */
public interface LoaderFactory {
  LoaderProvider buildLoadProvider(LoaderRegistry registry);
}
