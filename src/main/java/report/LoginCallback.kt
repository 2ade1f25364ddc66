package report

/** GameBaseActivity's name for the login callback. */
typealias LoginCallback = com.obvavo.core.base.StartLoginCallback
