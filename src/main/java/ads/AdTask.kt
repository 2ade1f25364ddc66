package ads

/**
 * The task of one ad slot that AdLoadTask drives: [run] starts it (again), [stop] ends it when the
 * slot's ad shows or the load is cancelled.
 */
interface AdTask : Runnable {
    fun stop()
}
