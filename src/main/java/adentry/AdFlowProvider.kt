package adentry

/** LynxSdkChannel's name for the app's ad entry (AppHelper.getSettings()); `get()` gives the instance. */
typealias AdFlowProvider = app.ads.flow.AdLaunchController
