package app.image.encode

/** Glide's encode options. */
typealias EncodeOptions = com.bumptech.glide.load.Options
