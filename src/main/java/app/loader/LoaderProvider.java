package app.loader;

/** A model loader a LoaderFactory builds (image loading). */
public interface LoaderProvider {
}
