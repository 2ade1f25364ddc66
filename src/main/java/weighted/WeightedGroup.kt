package weighted

/**
 * Values picked in turn by weight (smooth weighted round robin): over any run of picks each item
 * comes up in proportion to its weight, spread out rather than in blocks.
 */
class WeightedGroup<T>(values: List<T>, weightOf: (T) -> Int) {

    val items: List<WeightedItem<T>> = values.map { WeightedItem(it, weightOf(it)) }

    /** The entries, under the name the ad managers use for their channel queues. */
    val ads: List<WeightedItem<T>> get() = items

    /** The next value, or null when the group is empty. */
    @Synchronized
    fun next(): T? {
        if (items.isEmpty()) {
            return null
        }
        var total = 0
        var best = items[0]
        for (item in items) {
            item.current += item.weight
            total += item.weight
            if (item.current > best.current) {
                best = item
            }
        }
        best.current -= total
        return best.value
    }
}
