package app.image.pool

/**
 * Lends out arrays for reading and writing streams and takes them back for reuse.
 */
interface ByteArrayPool {
    fun get(arrayClass: Class<*>, size: Int): Any

    fun release(array: Any)
}
