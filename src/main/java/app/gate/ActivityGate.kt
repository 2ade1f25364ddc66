package app.gate

/**
 * Whether an activity is ready for work that must wait for it ([ready]), and the work held back
 * until then ([pending]; run when the activity is back on screen, ActivityGates.open).
 */
class ActivityGate {
    @Volatile
    var ready = false

    val pending: MutableList<Runnable> = java.util.concurrent.CopyOnWriteArrayList()
}
