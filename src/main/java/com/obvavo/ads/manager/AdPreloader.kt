package com.obvavo.ads.manager

/** The ad platform's config store under the name TaskDispatcher gives it. */
typealias AdPreloader = AdManager
