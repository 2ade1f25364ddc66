package app.identifier

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import application.BaseApplication
import com.blankj.utilcode.util.DeviceUtils

/** Facts about the device the ad platform's risk rules ask for (DeviceEnvChecker). */
object DeviceIdentifier {

    fun context(): Context = BaseApplication.getApplication()

    /** Whether the app runs in an emulator (the same check the game gets from UnityCallAndroid). */
    fun isEmulator(): Boolean = DeviceUtils.isEmulator()

    /** Whether the active network goes through a VPN. */
    fun isVpn(application: Application): Boolean {
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
