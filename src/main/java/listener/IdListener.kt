package listener

import app.media.TaskWrapper

/**
 * A device-id source that binds its vendor service and calls done() on the given handle once the
 * id is read or the attempt has failed (GlideUtils.runWithTimeout waits for that).
 */
interface IdListener {
    fun connectService(helper: TaskWrapper)
}
