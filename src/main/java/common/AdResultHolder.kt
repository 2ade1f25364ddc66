package common

import org.json.JSONObject

/** An ad platform answer kept as JSON; AdIdSupplier reads its "id". */
class AdResultHolder(private val json: JSONObject?) {

    fun getJson(): JSONObject? = json
}
