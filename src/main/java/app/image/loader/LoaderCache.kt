package app.image.loader

/**
 * The loaders one factory has built, kept so that a model class is served by the same loader
 * (kind 25 of DispatchHandler); capacity is the initial size.
 */
class LoaderCache(capacity: Int) {

    @JvmField
    val loaders = HashMap<Any, Loader>(capacity)
}
