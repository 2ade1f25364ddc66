package application

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.base.SafeBaseApplication
import com.blankj.utilcode.util.Utils
import com.obvavo.ads.manager.AdManager
import platform.AdPlatform

/**
 * The app's base Application: it keeps the running instance for the static accessors that the
 * rest of the app uses (application, ad platform, debug build).
 */
abstract class BaseApplication : SafeBaseApplication() {

    override fun safetyAttachBaseContext(base: Context) {
        application = this
        // utilcodex starts here, before onCreate, as the provider of its AAR's manifest starts it on
        // a device (this build takes only the AAR's classes, not its manifest).
        Utils.init(this)
    }

    companion object {

        private lateinit var application: Application

        private var adPlatform: AdPlatform? = null

        @JvmStatic
        fun getApplication(): Application = application

        /**
         * The ad platform this build is for: the bundled "name" setting (AdManager.getConfigValue,
         * the "name" of platformConf in ObvavoAdConf.json), matched to the enum by name. A missing
         * or unknown name gives VIVO, the only platform adapter this build carries.
         */
        @JvmStatic
        fun queryAdPlatform(): AdPlatform {
            adPlatform?.let { return it }
            var platform = AdPlatform.VIVO
            try {
                val name = AdManager.getInstance().getConfigValue("name", "")
                platform = AdPlatform.values().firstOrNull { it.name.equals(name, true) } ?: platform
            } catch (e: Exception) {
            }
            adPlatform = platform
            return platform
        }

        @JvmStatic
        fun isDebug(): Boolean =
            application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
