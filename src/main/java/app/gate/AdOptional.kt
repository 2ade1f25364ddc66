package app.gate

/**
 * A typed optional value, as RewardCallback2 reads an activity's gate through it
 * (app.ads.model.AdOptional holds an untyped, mutable slot; this one keeps the value's type).
 */
class AdOptional<T> private constructor(val value: T?) {
    companion object {
        @JvmStatic
        fun <T> ofNullable(value: T?): AdOptional<T> = AdOptional(value)
    }
}
