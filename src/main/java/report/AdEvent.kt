package report

/**
 * Steps of one ad's life that are reported once per ad; [eventName] is the name sent.
 */
enum class AdEvent(@JvmField val eventName: String) {
    AD_LOAD("ad_load"),
    AD_LOAD_SUCCESS("ad_load_success"),
    AD_ERROR("ad_error"),
    AD_SHOW("ad_show"),
    AD_CLICK("ad_click"),
    AD_CLOSE("ad_close");

    val key: String get() = eventName
}
