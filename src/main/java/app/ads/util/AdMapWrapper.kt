package app.ads.util

/**
 * String-keyed parameters of one ad (id, adType, adStyle, misJudge, ...) or of one event report.
 * Reads name the value to use when the key is missing.
 */
class AdMapWrapper {
    private val values = LinkedHashMap<String, Any?>()

    /** The value stored under [key], or [default] when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(default: T, key: String): T = synchronized(values) {
        if (values.containsKey(key)) values[key] as T else default
    }

    fun <T> opt(default: T, key: String): T = get(default, key)

    fun put(key: String, value: Any?): AdMapWrapper {
        synchronized(values) { values[key] = value }
        return this
    }

    fun add(key: String, value: Any?): AdMapWrapper = put(key, value)

    /** A copy of the entries, in the order they were put. */
    fun toMap(): Map<String, Any?> = synchronized(values) { LinkedHashMap(values) }

    override fun toString(): String = toMap().toString()
}
