package app.image.loader

import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

/**
 * Makes the fetcher that reads one content or file Uri (image loading).
 */
interface UriFetcherFactory {
    fun createUriFetcher(uri: Uri): DataFetcher<*>
}
