package task

/** Runs a load action once its prepare task is done (AdLoadLambda kinds 7 to 10; kind names the path). */
class LoadTask(@JvmField val kind: Int, @JvmField val action: Runnable) : Runnable {
    override fun run() = action.run()
}
