package app.image.loader

import com.bumptech.glide.util.LruCache

/**
 * The models a URL loader has seen, at most maxSize of them, least recently used dropped first.
 */
class SizedCache(maxSize: Long) : LruCache<Any, Any>(maxSize)
