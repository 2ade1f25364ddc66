package com.zenlafen.boot.sdk.channel

import com.obvavo.ads.core.conf.AdControlDTO

/** The rule's text value under the getter name LynxSdkChannel calls it by. */
internal fun AdControlDTO.getValue(): String = value
