package app.image.cache

/**
 * A read buffer handed out and taken back by DispatchHandler's buffer pool (kind 21): 64 KiB of
 * bytes, reused across reads.
 */
class ReusableBuffer {

    @JvmField
    val bytes = ByteArray(65536)
}
