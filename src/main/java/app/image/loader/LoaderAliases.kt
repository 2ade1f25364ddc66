package app.image.loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

// DispatchHandler's image-loader names for the loader types of app.loader.

typealias Loader = app.loader.LoaderProvider

typealias LoaderRegistry = app.loader.LoaderRegistry

typealias AssetLoader = app.loader.AssetLoader

/** A LoaderFactory whose method DispatchHandler names build. */
interface LoaderFactory : app.loader.LoaderFactory {
    fun build(registry: LoaderRegistry): Loader

    override fun createLoader(registry: LoaderRegistry): Loader = build(registry)
}

/** A LoaderListener whose method DispatchHandler names createAssetFetcher. */
interface AssetFetcherFactory : app.loader.LoaderListener {
    fun createAssetFetcher(assets: AssetManager, path: String): DataFetcher<*>

    override fun createFetcher(assets: AssetManager, path: String): DataFetcher<*> = createAssetFetcher(assets, path)
}
