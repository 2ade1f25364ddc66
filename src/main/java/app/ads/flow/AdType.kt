package app.ads.flow

/**
 * Ad kinds. The P_ constants are the placement groups whose config is fetched as one ("adType" form
 * field); the others are the concrete kinds a config entry names. VivoAdLoader switches on the
 * ordinals, so the order of the constants is fixed.
 *
 * [typeName] is the name the ad platform uses for the kind (also read as [code], [value], [typeKey]);
 * [number] is the number the game and the online config pass for it (0 and unknown numbers name no
 * kind).
 */
enum class AdType(@JvmField val typeName: String, @JvmField val number: Int) {
    P_BANNER("p_banner", 1),
    P_INTERS("p_inters", 2),
    P_NATIVE("p_native", 3),
    P_NATIVE_ICON("p_native_icon", 4),
    P_REWARD("p_reward", 5),
    P_SPLASH("p_splash", 6),
    SPLASH_AD("splash_ad", 7),
    HOT_SPLASH_AD("hot_splash_ad", 8),
    BANNER_AD("banner_ad", 9),
    NATIVE_AD_EX("native_ad_ex", 10),
    NATIVE_VIDEO_AD_EX("native_video_ad_ex", 11),
    NATIVE_BANNER_AD("native_banner_ad", 12),
    INTERSTITIAL_AD("interstitial_ad", 13),
    INTERSTITIAL_VIDEO_AD("interstitial_video_ad", 14),
    NATIVE_ICON_AD("native_icon_ad", 15),
    P_FLOAT_ICON("p_float_icon", 16),
    FLOAT_ICON_AD("float_icon_ad", 17),
    NATIVE_INTERS_AD("native_inters_ad", 18),
    NATIVE_INTERS_VIDEO_AD("native_inters_video_ad", 19),
    REWARD_VIDEO_AD("reward_video_ad", 20),
    SELF_RENDER_AD("self_render_ad", 21),
    NATIVE_TEMPLATE_AD("native_template_ad", 22),
    NATIVE_TEMPLATE_BANNER_AD("native_template_banner_ad", 23),
    NATIVE_TEMPLATE_INTERS_AD("native_template_inters_ad", 24),
    FAILED_AD("failed_ad", -1);

    val code: String get() = typeName
    val value: String get() = typeName
    val typeKey: String get() = typeName

    companion object {
        /** The kind with this number, or null when no kind has it. */
        @JvmStatic
        fun of(value: Int): AdType? = entries.firstOrNull { it.number == value }

        @JvmStatic
        fun fromValue(value: Int): AdType? = of(value)

        /** The kind the ad platform names [typeName], or [default] for a null or unknown name. */
        @JvmStatic
        fun withFallback(typeName: String?, default: AdType): AdType =
            entries.firstOrNull { it.typeName == typeName } ?: default

        @JvmStatic
        fun resolve(typeName: String?, default: AdType): AdType = withFallback(typeName, default)
    }
}
