package app.image.encode

import com.bumptech.glide.load.Options
import java.io.File

/**
 * Writes loaded data to a cache file; false when it could not be written.
 */
interface DataEncoder {
    fun writeStream(data: Any, file: File, options: Options): Boolean
}
