package app.report

// The user-center types under the app.report names that TaskDispatcher (same package) and
// UserCenterTask use.

typealias UserCenter = report.UserCenter

typealias ExitCallback = report.ExitCallback

typealias StartLoginCallback = com.obvavo.core.base.StartLoginCallback
