package adcontrol

import org.json.JSONObject

/** The ad config JSON, loaded on first read through [configLoader]; AdIdSupplier reads its "id". */
class AdConfigRepository(@JvmField val configLoader: Lazy<JSONObject?>)
