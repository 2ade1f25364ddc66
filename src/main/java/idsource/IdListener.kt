package idsource

/** A device-id source (see listener.IdListener). */
typealias IdListener = listener.IdListener
