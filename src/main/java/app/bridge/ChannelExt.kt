package app.bridge

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.channels.SendChannel

/** Whether the channel takes no more elements (callbackFlow's check after its block). */
@OptIn(DelicateCoroutinesApi::class)
internal fun SendChannel<*>.isClosedForSend(): Boolean = isClosedForSend
