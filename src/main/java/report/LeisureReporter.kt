package report

/** GameBaseActivity's name for the user center when it opens the game forum. */
typealias LeisureReporter = UserCenter
