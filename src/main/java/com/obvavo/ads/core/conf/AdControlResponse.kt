/*
 * Gson-mapped ad control reply: a numeric code, an optional message and an optional AdControlData
 * payload, typed as a Result.
 */
package com.obvavo.ads.core.conf

import androidx.annotation.Keep
import com.obvavo.core.net.Result
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class AdControlResponse(
    @JsonName("code")
    val code: Int = 0,
    @JsonName("msg")
    val msg: String? = null,
    @JsonName("data")
    val data: AdControlData? = null,
) : Result()
