package com.obvavo.ads.core.conf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One ad channel of an ad-space config: the placement [id] at the ad service, the ad kind's
 * name ([adType], an AdType typeName), the layout style ([adStyle]), whether mis-touch judging is
 * on ([isMisJudge]) and its share of the shows ([weight]).
 */
@Keep
data class AdChannelGameDTO(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("adType")
    val adType: String = "",
    @SerializedName("adStyle")
    val adStyle: String = "",
    @SerializedName("isMisJudge")
    val isMisJudge: Boolean = false,
    @SerializedName("weight")
    val weight: Int = 1,
)
