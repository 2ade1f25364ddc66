package app.report

/** The answer of the real-name check (report.RealNameCallback). */
typealias RealNameCallback = report.RealNameCallback
