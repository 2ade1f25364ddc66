package login

/**
 * A platform login kept by the user center: the account uid and the ssoid token.
 */
class LoginInfo(@JvmField val uid: String?, @JvmField val ssoid: String?)
