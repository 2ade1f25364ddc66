package app.sdk

/**
 * Collects the parameters of one plugin call; DispatchHandler(builder) keeps a read-only copy.
 */
class ParamsBuilder {

    @JvmField
    val params = HashMap<String, Any?>()
}
