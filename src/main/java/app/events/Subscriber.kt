package app.events

/**
 * A listener registered with an event set (DispatchHandler's LinkedHashSet role).
 */
interface Subscriber
