package weighted

/**
 * One entry of a [WeightedGroup]: the [value] and its share of the picks ([weight]).
 */
class WeightedItem<T>(@JvmField val value: T, @JvmField val weight: Int) {
    internal var current = 0
}
