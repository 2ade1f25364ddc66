package app.ads.flow

/**
 * Ad layout styles, named by the style version the ad platform gives ([value]). VivoAdLoader
 * switches on the ordinals (0 to 4 and 8 are the float-icon styles), so the order is fixed.
 */
enum class AdStyle(@JvmField val value: Int) {
    V10(10),
    V11(11),
    V12(12),
    V13(13),
    V14(14),
    V21(21),
    V50(50),
    V51(51),
    V15(15),
    MULTI_STYLE(0);

    companion object {
        /** The style with this version number, or [default]. */
        @JvmStatic
        fun fromValue(value: Int, default: AdStyle): AdStyle =
            entries.firstOrNull { it.value == value } ?: default

        /** The style a config value names (a number, or a number or name as text), or [default]. */
        @JvmStatic
        fun of(value: Any?, default: AdStyle): AdStyle = when (value) {
            is Number -> fromValue(value.toInt(), default)
            is String -> value.trim().toIntOrNull()?.let { fromValue(it, default) }
                ?: entries.firstOrNull { it.name.equals(value.trim(), ignoreCase = true) } ?: default
            else -> default
        }
    }
}
