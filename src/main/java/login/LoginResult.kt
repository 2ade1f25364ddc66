package login

/** GameBaseActivity's name for the login result. */
typealias LoginResult = result.CallbackResult
