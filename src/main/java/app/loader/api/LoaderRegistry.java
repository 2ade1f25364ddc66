package app.loader.api;

/** The registry that gives the loader for a model class and data class (image loading). */
public interface LoaderRegistry extends app.loader.LoaderRegistry {
  LoaderProvider getProvider(Class modelClass, Class dataClass);
}
