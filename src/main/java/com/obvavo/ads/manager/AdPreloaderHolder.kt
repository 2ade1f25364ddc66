package com.obvavo.ads.manager

/** The holder TaskDispatcher asks for the ad config store (get()): the store itself. */
typealias AdPreloaderHolder = AdManager
