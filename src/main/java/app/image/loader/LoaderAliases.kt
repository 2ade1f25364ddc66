package app.image.loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

// DispatchHandler's image-loader names for the loader types the tree already has (app.app.loader).

typealias Loader = app.app.loader.LoaderProvider

typealias LoaderRegistry = app.app.loader.LoaderRegistry

typealias AssetLoader = app.app.loader.AssetLoader

/** A LoaderFactory whose method DispatchHandler names build. */
interface LoaderFactory : app.app.loader.LoaderFactory {
    fun build(registry: LoaderRegistry): Loader

    override fun createLoader(registry: LoaderRegistry): Loader = build(registry)
}

/** A LoaderListener whose method DispatchHandler names createAssetFetcher. */
interface AssetFetcherFactory : app.app.loader.LoaderListener {
    fun createAssetFetcher(assets: AssetManager, str: String): DataFetcher<*>

    override fun createFetcher(assets: AssetManager, path: String): DataFetcher<*> = createAssetFetcher(assets, path)
}
