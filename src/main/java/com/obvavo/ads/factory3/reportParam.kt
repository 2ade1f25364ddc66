package com.obvavo.ads.factory3

import androidx.annotation.Keep

/**
 * Body of one show/click upload to the ad platform (sent as JSON by Gson): the app's version name,
 * the platform's app and channel ids, who saw the ad, which ad, its type and the action
 * (1 = show, 2 = click).
 */
@Keep
data class reportParam(
    val versionName: String,
    val appId: Int,
    val userId: String,
    val deviceId: String,
    val adId: String,
    val channelId: Long,
    val adType: String,
    val action: Int,
)
