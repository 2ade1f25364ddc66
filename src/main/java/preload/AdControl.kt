package preload

import android.app.Activity

/** The Lynx channel's hold on the game activity it was initialised on, where its ads are shown. */
class AdControl(val activity: Activity)
