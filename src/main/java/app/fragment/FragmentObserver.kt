package app.fragment

/**
 * Marks the holder a retained fragment reports to (DispatchHandler kind 3, whose toString names
 * the fragment).
 */
interface FragmentObserver
