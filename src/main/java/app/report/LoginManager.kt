package app.report

/** UserCenterTask's name for the user-center holder (TaskDispatcher of type 0). */
typealias LoginManager = TaskDispatcher
