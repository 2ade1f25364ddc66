package report

/** LynxSdkChannel's name for the user center when it opens the "more games" page (the game forum). */
typealias MoreGameHandler = UserCenter
