package ads.preload

/** Base of AdFlowContinuation; nothing in the tree tells more of it. */
open class AdFlow
