package json

/** The JSON key of a property: gson's @SerializedName. */
typealias JsonKey = com.google.gson.annotations.SerializedName
