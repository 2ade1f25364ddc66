package ads

/** Counts the shows of each ad source (MultiSlotAdListener tells it of every show). */
class AdRegistry {
    private val shows = HashMap<String, Int>()

    /** Counts one show of [sourceId]; a source may always show again. */
    @Synchronized
    fun canShow(sourceId: String): Boolean {
        shows[sourceId] = (shows[sourceId] ?: 0) + 1
        return true
    }

    companion object {
        /** The shared registry, as a Lazy. */
        @JvmField
        val instanceHolder: Any = lazy { AdRegistry() }
    }
}
