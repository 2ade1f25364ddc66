package loader;

/** The registry that builds the loader for a model class and data class (image loading). */
public interface LoaderRegistry extends app.loader.LoaderRegistry {
  LoaderProvider build(Class modelClass, Class dataClass);
}
