package app.image.loader

/**
 * A loader that takes its models through the cache of loaders it was built with.
 */
class WrappedLoader(@JvmField val mode: Int, @JvmField val cache: LoaderCache) : Loader
