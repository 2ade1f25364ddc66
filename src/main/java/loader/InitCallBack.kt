package loader

import sdk.Callback

/**
 * Told once the vivo ad SDK has finished initialising (sdk.SdkInitTask): onResult(true) when the
 * bridge is ready for ad requests, onResult(false) when the SDK could not be started.
 */
interface InitCallBack : Callback
