package com.obvavo.ads.core.conf

/**
 * The ad platform's reply to the ad-space config request and to the show/click uploads: the same
 * {code, msg, data} body as [AdControlResponse], whose data carries the adControl rules.
 */
typealias ObvavoAdNetworkConf = AdControlResponse
