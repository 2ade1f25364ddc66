package app.bridge

/** A request-queue cache entry: volley's own. */
typealias CacheEntry = com.android.volley.Cache.Entry
