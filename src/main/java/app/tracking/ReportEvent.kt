package app.tracking

import app.tracker.Tracker

/**
 * One key action of the vivo report ([name], "event_1" ...), sent to the event log each time its
 * ad action happens. [kind] and [owner] name the report it belongs to (7: AdReportManager).
 */
class ReportEvent(kind: Int, owner: Any, private val name: String) {

    fun send() {
        Tracker.getInstance().reportEvent(name)
    }
}
