package app.bridge

/** A parsed response of the request queue, of any type: volley's own. */
typealias NetResponse = com.android.volley.Response<*>
