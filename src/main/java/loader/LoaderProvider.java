package loader;

/** A model loader (image loading), under the name ResourcesLoaderFactory uses. */
public interface LoaderProvider extends app.loader.LoaderProvider {
}
