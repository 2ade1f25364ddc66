package floatmenu

/** GameBaseActivity's name for the float menu controller. */
typealias FloatMenu = FloatMenuController
