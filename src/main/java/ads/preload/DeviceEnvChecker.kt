/*
 * Decides whether ads should be blocked on this device, based on remote ad-control switches and
 * local device signals, and records a bit pattern of what it found. checkDeviceRisk runs six
 * checks in a fixed order: SIM, emulator, VPN, ADB, developer settings, su binary. It stops at the
 * first check whose switch is on and whose condition is present. Each check sets two bits in
 * riskBits; emitResult then adds a blocked flag, logs the pattern and returns the verdict.
 */
package ads.preload

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.provider.Settings
import android.telephony.TelephonyManager
import app.base.AppBase
import app.identifier.DeviceIdentifier
import app.tracker.Tracker
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import java.io.File

/**
 * 设备环境风险检测
 * 检测 SIM 卡、模拟器、VPN、ADB、开发者模式、ROOT
 */
object DeviceEnvChecker {

    /**
     * 返回 true 表示命中屏蔽规则；检测过程中出现异常时返回 false
     */
    fun checkDeviceRisk(networkConf: ObvavoAdNetworkConf): Boolean {
        // Debug builds skip every check and record nothing.
        if (AppBase.isDebug()) return false

        // Bits build up across checks; after an early return or exception, later checks' bits stay
        // zero, but earlier ones are still reported.
        var riskBits = 0
        // Any exception in this block, such as null config data, makes the result false, meaning
        // not blocked.
        val blocked = runCatching {
            val adControl = networkConf.data!!.adControl

            // A switch counts as on when its value parses to 0, and also when the code is absent
            // or its value is not an integer, so missing config blocks.
            fun shouldBlock(code: String): Boolean =
                runCatching { adControl.first { it.code == code }.value.toInt() == 0 }
                    .getOrElse { true }

            // --- SIM 卡 ---
            val blockNoSim = shouldBlock("blockNoSim")
            val telephonyManager =
                DeviceIdentifier.context().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simReady = telephonyManager.simState == TelephonyManager.SIM_STATE_READY

            if (blockNoSim) riskBits = riskBits or 0x01
            if (!simReady) riskBits = riskBits or 0x02
            // A check fails only when its switch is on and the condition holds; for example,
            // blocking on with no ready SIM sets bits 0x03 and returns true.
            val passed = !blockNoSim || simReady
            if (!passed) {
                return@runCatching true
            }

            // --- 模拟器 ---
            val blockEmu = shouldBlock("blockEmulator")
            val isEmu = DeviceIdentifier.isEmulator()
            if (blockEmu) riskBits = riskBits or 0x04
            if (isEmu) riskBits = riskBits or 0x08
            val emuPassed = !blockEmu || !isEmu
            if (!emuPassed) {
                return@runCatching true
            }

            // --- VPN ---
            val blockVpn = shouldBlock("blockVPN")
            val application: Application = AppBase.getApplication()
            val isVpn = DeviceIdentifier.isVpn(application)
            if (blockVpn) riskBits = riskBits or 0x10
            if (isVpn) riskBits = riskBits or 0x20
            val vpnPassed = !blockVpn || !isVpn
            if (!vpnPassed) {
                return@runCatching true
            }

            // --- ADB ---
            val blockAdb = shouldBlock("blockADB")
            val isAdb = runCatching {
                val filter = IntentFilter("android.hardware.usb.action.USB_STATE")
                filter.addAction("android.hardware.usb.action.USB_STATE")
                // If there is no sticky intent, !! throws, and the inner runCatching turns that
                // into not-ADB.
                val intent = application.registerReceiver(null, filter)!!
                intent.getBooleanExtra("adb", false)
            }.getOrElse { false }
            if (blockAdb) riskBits = riskBits or 0x40
            if (isAdb) riskBits = riskBits or 0x80
            val adbPassed = !blockAdb || !isAdb
            if (!adbPassed) {
                return@runCatching true
            }

            // --- 开发者模式 ---
            val blockDev = shouldBlock("blockDevelopment")
            val isDev = Settings.Global.getInt(
                DeviceIdentifier.context().contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) > 0
            if (blockDev) riskBits = riskBits or 0x100
            if (isDev) riskBits = riskBits or 0x200
            val devPassed = !blockDev || !isDev
            if (!devPassed) {
                return@runCatching true
            }

            // --- ROOT ---
            val blockRoot = shouldBlock("blockRoot")
            val rootPaths = arrayOf(
                "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
                "/data/local/", "/system/sbin/", "/usr/bin/", "/vendor/bin/"
            )
            // Appends su to each directory, for example /system/bin/su.
            val hasSu = rootPaths.any { File("$it" + "su").exists() }
            if (blockRoot) riskBits = riskBits or 0x400
            if (hasSu) riskBits = riskBits or 0x800
            val rootPassed = !blockRoot || !hasSu

            // The last check returns its own verdict directly, since no check follows it.
            !rootPassed
        }.getOrElse { false }

        return emitResult(riskBits, blocked)
    }

    private fun emitResult(riskBits: Int, blocked: Boolean): Boolean {
        // 0x1000 marks a blocked verdict above the twelve check bits.
        var bits = if (blocked) riskBits or 0x1000 else riskBits
        var binary = Integer.toBinaryString(bits)
        // Left-pads to 13 digits so every bit position appears; for example, 0x1003 becomes
        // 1000000000011.
        while (binary.length < 13) binary = "0$binary"
        Tracker.getLogger().record("deviceEnvInfo", binary)
        return blocked
    }
}
