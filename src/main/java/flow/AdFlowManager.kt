package flow

/** LynxSdkChannel's names for the app's ad entry and its ad model types. */
typealias AdFlowManager = app.ads.flow.AdLaunchController

typealias AdState = app.ads.flow.AdState

typealias AdStyle = app.ads.flow.AdStyle
