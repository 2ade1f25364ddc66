package com.obvavo.core.base

import result.CallbackResult

/**
 * Outcome of GameBaseActivity's login: success, skipped (login switched off) or failed.
 */
interface StartLoginCallback {

    fun onFailed(platform: Int, result: CallbackResult)

    fun onSkip(platform: Int, result: CallbackResult)

    fun onSuccess(platform: Int, result: CallbackResult)
}
