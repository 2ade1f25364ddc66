package com.obvavo.ads.core.conf

import androidx.annotation.Keep
import json.JsonName

@Keep
data class AdControlData(
    @JsonName("adControl")
    var adControl: List<AdControlDTO>
)
