package com.obvavo.ads.core.conf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One adControl rule of the ad platform's config: the rule's [code] (e.g. "blockNoSim",
 * "showSplashAdInIntersAd") and its [value] as text.
 */
@Keep
data class AdControlDTO(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("value")
    val value: String = "",
)
