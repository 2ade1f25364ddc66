package app.ads.model

import functional.ValueConsumer

/**
 * A mutable slot that holds one value or nothing: the ad holders keep an ad's listener in one, the
 * ads keep their container or loaded state in one. Every factory call gives a new slot.
 */
class AdOptional private constructor(@JvmField var value: Any?) {

    /** The value under the name the overlay holders use (VivoAdLoader). */
    var view: Any?
        get() = value
        set(view) {
            value = view
        }

    fun isPresent(): Boolean = value != null

    /** The value; throws NoSuchElementException when there is none. */
    fun get(): Any = value ?: throw NoSuchElementException("No value present")

    /** Passes the value to [consumer] when there is one. */
    fun ifPresent(consumer: ValueConsumer) {
        value?.let { consumer.accept(it) }
    }

    companion object {
        @JvmStatic
        fun create(): AdOptional = AdOptional(null)

        @JvmStatic
        fun empty(): AdOptional = AdOptional(null)

        @JvmStatic
        fun of(value: Any): AdOptional = AdOptional(value)

        @JvmStatic
        fun ofNullable(value: Any?): AdOptional = AdOptional(value)
    }
}
