package errors

/**
 * Why an ad failed to load or show: the project's [code] and [message], and the ad platform's own
 * code in [platformCode] when the platform gave one.
 */
class AdError(@JvmField val code: Int, @JvmField val message: String) {
    @JvmField
    var platformCode: Int = 0

    val errorCode: Int get() = code
    val errorMessage: String get() = message
    val subCode: Int get() = platformCode
    val detail: Int get() = platformCode

    override fun toString(): String = "AdError(code=$code, platformCode=$platformCode, message=$message)"

    companion object {
        /** Asked to show an ad that has not loaded. */
        @JvmField
        val NOT_READY = AdError(-2, "ad not ready")

        @JvmField
        val AD_NOT_READY = NOT_READY

        /** The ad had no place on screen to show in. */
        @JvmField
        val SHOW_FAILED = AdError(-3, "ad show failed")

        /** The ad was closed before it was shown. */
        @JvmField
        val CLOSED = AdError(-4, "ad closed")
    }
}
