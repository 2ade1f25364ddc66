package net

/** The EnumSet constructor of gson's ConstructorConstructor: DispatchHandler(17, type). */
typealias TypeBoundFactory = app.bridge.DispatchHandler
