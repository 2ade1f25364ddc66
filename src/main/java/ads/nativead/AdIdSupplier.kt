/*
 * Supplies a value on demand, chosen by kind: kind 0 inflates a layout into the target ad, kind 1
 * returns the target itself, and later kinds read a JSON "id".
 */
package ads.nativead

import common.AdResultHolder
import adcontrol.AdConfigRepository
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class AdIdSupplier(@JvmField val kind: Int, @JvmField val target: Any) :
    Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> (target as SelfRenderAdBase).inflateContainer(2131427377)
            1 -> target
            // A missing JSON object or a missing key both give "-1".
            2 -> (target as AdResultHolder).getJson()?.optString("id", "-1") ?: "-1"
            else -> (((target as AdConfigRepository).configLoader as Lazy<*>).value as JSONObject?)
                ?.optString("id", "-1") ?: "-1"
        }
    }
}
