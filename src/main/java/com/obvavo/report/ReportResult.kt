/*
 * Holds a report response's code, message, data and request id, each bound to its JSON key through
 * JsonKey.
 */
package com.obvavo.report

import json.JsonKey
import androidx.annotation.Keep
import com.obvavo.core.net.Result

@Keep
data class ReportResult(
    @JsonKey("code")
    var code: Int,
    @JsonKey("msg")
    var msg: String,
    @JsonKey("data")
    var data: String,
    @JsonKey("request_id")
    var request_id: String
) : Result()
