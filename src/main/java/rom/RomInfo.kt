package rom

/**
 * What [com.bumptech.glide.detectRomInfo] finds out about the device's ROM: the maker's names
 * from Build, a ROM type code and the ROM's own version strings.
 */
class RomInfo {
    constructor()

    /** Starts with this ROM type code (DeviceInfoKt.romInfo starts from 0, unknown). */
    constructor(type: Int) {
        this.type = type
    }

    var manufacturer: String? = null
    var brand: String? = null
    var type: Int = 0
    var fullVersion: String? = null
    var osVersion: String? = null

    /** The ROM family as DeviceInfoKt.romInfo names it (the same field as [manufacturer]). */
    var name: String?
        get() = manufacturer
        set(value) {
            manufacturer = value
        }

    /** The ROM version as DeviceInfoKt.romInfo reads it (the same field as [osVersion]). */
    var version: String?
        get() = osVersion
        set(value) {
            osVersion = value
        }

    /** True when the brand or the manufacturer is one of [names], in any letter case. */
    fun brandMatches(vararg names: String): Boolean =
        names.any { it.equals(brand, ignoreCase = true) || it.equals(manufacturer, ignoreCase = true) }
}
