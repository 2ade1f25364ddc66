package app.loader;

/** The registry a LoaderFactory may ask for further loaders (image loading). */
public interface LoaderRegistry {
}
