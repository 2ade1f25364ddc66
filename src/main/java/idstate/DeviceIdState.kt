package idstate

import app.identifier.IdentifierServiceConnection

/**
 * What one read of a vendor device-id service came to: status -1 = not finished, 0 = read,
 * 2 = connecting failed, 3 = the query threw; the id read, a message and the error, and the
 * service connection while it is bound.
 */
open class DeviceIdState {

    @JvmField
    var status: Int = -1

    @JvmField
    var message: String? = null

    @JvmField
    var error: Throwable? = null

    @JvmField
    var connection: IdentifierServiceConnection? = null

    @JvmField
    var result: String? = null
}
