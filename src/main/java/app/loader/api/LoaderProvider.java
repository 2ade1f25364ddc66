package app.loader.api;

/** A model loader (image loading), under the name WeakLoaderFactory uses. */
public interface LoaderProvider extends app.loader.LoaderProvider {
}
