package com.obvavo.ads.component

import android.app.Activity

/** The screen a splash ad is shown on; it finishes when the splash ends (SwitchRunnable kind 2). */
class ObvavoSplashActivity : Activity()
