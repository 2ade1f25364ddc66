package url

/** A parsed http(s) URL: okhttp's HttpUrl. */
typealias HttpRequest = okhttp3.HttpUrl
