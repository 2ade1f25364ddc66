package ads

/** Asked by MultiSlotAdListener at each show of an ad source (the answer is not used). */
class AdRegistry {
    /** A source may always show again, so this returns true. */
    fun canShow(sourceId: String): Boolean = true

    companion object {
        /** The shared registry, as a Lazy. */
        @JvmField
        val instanceHolder: Any = lazy { AdRegistry() }
    }
}
