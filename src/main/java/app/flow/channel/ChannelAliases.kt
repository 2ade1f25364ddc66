package app.flow.channel

// The producer side of a callbackFlow as DispatchHandler names it: kotlinx's ProducerScope, whose
// channel tells when it is closed for send.

typealias ChannelScope = kotlinx.coroutines.channels.ProducerScope<*>

typealias ChannelCoroutine = kotlinx.coroutines.channels.ProducerScope<*>
