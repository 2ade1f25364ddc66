package cache

/** Glide's key of a (model, resource, transcode) class triple. */
typealias ClassKey = com.bumptech.glide.util.MultiClassKey
