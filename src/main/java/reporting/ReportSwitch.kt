package reporting

/**
 * Whether ad-plugin report events go out now (enabled) or are queued until the plugin is there.
 */
class ReportSwitch {

    @Volatile
    @JvmField
    var enabled: Boolean = false
}
