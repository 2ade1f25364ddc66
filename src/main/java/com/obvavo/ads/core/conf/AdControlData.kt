package com.obvavo.ads.core.conf

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class AdControlData(
    @JsonName("adControl")
    var adControl: List<AdControlDTO> = emptyList(),
    /** The ad channels of the requested ad-space group, and the backup channels used when those fail. */
    @JsonName("adChannelGameDTOS")
    var adChannelGameDTOS: List<AdChannelGameDTO>? = null,
    @JsonName("backupAdChannelGameDTOS")
    var backupAdChannelGameDTOS: List<AdChannelGameDTO>? = null
)
