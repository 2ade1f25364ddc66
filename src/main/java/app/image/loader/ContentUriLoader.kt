package app.image.loader

/**
 * Loads images from content and file Uris; its fetchers come from the factory.
 */
class ContentUriLoader(@JvmField val fetcherFactory: UriFetcherFactory) : Loader
