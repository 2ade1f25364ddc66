/*
 * Gathers device and install facts and offers small helpers to the rest of the app. The device ID
 * and install version come from the "APP_PARAM" shared preferences and, when absent, are derived
 * once and written back. The ROM vendor and version are resolved once and held in a top-level
 * cache. ROM detection relies on getSystemProperty, which tries several property sources in turn
 * before falling back to the build display string. Another routine opens an APK, finds its ZIP
 * end-of-central-directory record, rejects ZIP64 archives and looks up a signing block by ID,
 * reporting failures through the returned unit instead of throwing.
 */
@file:JvmName("DeviceInfoKt")

package app.device

import app.bridge.ReportSession
import app.media.AppHelper
import app.net.ServerSetting
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.BasicNetwork
import ads.preload.NativeIconAdManager
import rom.RomInfo
import app.core.bytes.BufferLongPair
import apk.ApkFormatException
import channel.V2ChannelUnit
import com.bumptech.glide.CoreUtils
import com.unity3d.player.GameApplication
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.Properties
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

@Volatile
var initialized: Boolean? = null

/**
 * Holds the package versionName in memory, so once it is non-empty getInstallVersion stops
 * querying the package manager.
 */
var versionNameCache: String? = ""

/**
 * Last value returned by getInstallVersion.
 */
var installVersion: String? = ""

/**
 * Filled by the romInfo getter on first access; later accesses return this same object.
 */
var cachedRomInfo: RomInfo? = null

fun createRequestQueue(context: Context): ReportSession {
    // Every request URL passes through ServerSetting.rewrite before a connection is opened.
    val httpStack = HurlStack(HurlStack.UrlRewriter { ServerSetting.rewrite(it) })
    val stack = BasicNetwork(httpStack)
    // Responses are cached on disk in a "volley" folder under the app cache directory.
    val queue = ReportSession(
        DiskBasedCache(File(context.cacheDir, "volley")), stack
    )
    // Starts the cache thread and the pool of network threads (stopping any that already run).
    queue.start()
    return queue
}

fun getDeviceId(application: GameApplication): String? {
    AppHelper.getInstance()
    // Mode 0 is Context.MODE_PRIVATE; a generated ID is stored and reused, so it stays stable
    // until app data is cleared.
    var result: String? = application.getSharedPreferences("APP_PARAM", 0).getString("NDS_DBT_DEVICE_ID", "")
    if (!TextUtils.isEmpty(result)) {
        return result
    }
    if (TextUtils.isEmpty(result)) {
        result = UUID.randomUUID().toString()
    }
    AppHelper.getInstance()
    // apply writes asynchronously, but the returned value is already correct in memory.
    application.getSharedPreferences("APP_PARAM", 0).edit().putString("NDS_DBT_DEVICE_ID", result).apply()
    return result
}

fun getFirstInstallTime(application: GameApplication): Long {
    // Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
    var result: Long = 0
    try {
        val packageInfo = application.packageManager
            .getPackageInfo(application.packageName, 0)
        result = packageInfo.firstInstallTime
        if (result.toString().length > 13 || result <= 0) {
            Throwable("\u83b7\u53d6\u83b7\u53d6\u9996\u6b21\u5b89\u88c5\u65f6\u95f4\u5f02\u5e38\uff1a" + result)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

fun getInstallVersion(application: GameApplication): String? {
    AppHelper.getInstance()
    val sharedPreferences = application.getSharedPreferences("APP_PARAM", 0)
    var versionName: String? = ""
    // A stored value takes precedence, so the version recorded on the first call keeps being
    // returned after later app updates.
    val sharedValue: String? = sharedPreferences.getString("NDS_APP_INSTALL_VERSION", "")
    if (TextUtils.isEmpty(sharedValue)) {
        if (TextUtils.isEmpty(versionNameCache)) {
            val packageManager = application.packageManager
            try {
                versionName = packageManager
                    .getPackageInfo(application.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // If the lookup failed, "" is cached and stored, so the next call finds both empty and
            // tries again.
            versionNameCache = versionName
        }
        installVersion = versionNameCache
        AppHelper.getInstance()
        application.getSharedPreferences("APP_PARAM", 0).edit()
            .putString("NDS_APP_INSTALL_VERSION", installVersion).apply()
    } else {
        installVersion = sharedValue
    }
    return installVersion
}

/**
 * Returns a V2ChannelUnit; IOException and ApkFormatException are caught and put in its error
 * field, and an opened file is closed in finally.
 */
fun parseApkZip(apk: File, blockId: Int): V2ChannelUnit {
    var unit = V2ChannelUnit()
    var randomAccessFile: RandomAccessFile? = null
    try {
        randomAccessFile = RandomAccessFile(apk, "r")
        // The pair's id is used as the EOCD record's file offset and its buffer as the record
        // bytes.
        val detail: BufferLongPair = CoreUtils.findEndOfCentralDirectory(randomAccessFile)
        val eocdOffset: Long = detail.id
        val eocd: ByteBuffer = detail.buffer
        // a ZIP64 end of central directory locator would start 20 bytes before the EOCD record
        val locatorOffset = eocdOffset - 20L
        var zip64 = false
        if (locatorOffset >= 0L) {
            randomAccessFile.seek(locatorOffset)
            // readInt is big-endian, so the constant matches the locator signature in the byte
            // order it has in the file.
            zip64 = randomAccessFile.readInt() == 0x504b0607
        }
        if (zip64) {
            throw ApkFormatException("ZIP64 APK not supported")
        }
        // The central directory offset read from the EOCD is the position the signing block search
        // starts from, for the requested block ID.
        unit = CoreUtils.findSigningBlock(randomAccessFile, CoreUtils.readCentralDirectoryOffset(eocd, eocdOffset), blockId)
        // In the ZIP EOCD layout the central-directory-offset field begins 16 bytes into the
        // record (4-byte signature, four 2-byte counts, 4-byte size), so this stores that field's
        // file position.
        unit.checksum = eocdOffset + 4 * 4
    } catch (e: IOException) {
        e.printStackTrace()
        unit.error = e
    } catch (e: ApkFormatException) {
        e.printStackTrace()
        unit.error = e
    } finally {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return unit
}

/**
 * Lowercased brand and manufacturer are matched in a fixed order (huawei, vivo, xiaomi, oppo), so
 * a device matching several gets the first; otherwise the name is the manufacturer.
 */
val romInfo: RomInfo
    get() {
        if (cachedRomInfo != null) {
            return cachedRomInfo!!
        }
        val result = RomInfo(0)
        cachedRomInfo = result
        var brand: String
        try {
            brand = Build.BRAND
            if (!TextUtils.isEmpty(brand)) {
                brand = brand.lowercase()
            } else {
                brand = "unknown"
            }
        } catch (_: Throwable) {
            brand = "unknown"
        }
        var manufacturer: String
        try {
            manufacturer = Build.MANUFACTURER
            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturer = manufacturer.lowercase()
            } else {
                manufacturer = "unknown"
            }
        } catch (_: Throwable) {
            manufacturer = "unknown"
        }
        // For example an emui value "EmotionUI_9.1.0" splits into two parts, giving version
        // "9.1.0"; a value without "_" is used whole.
        if (containsAny(brand, manufacturer, "huawei")) {
            result.name = "huawei"
            val emui: String = getSystemProperty("ro.build.version.emui")
            // trailing empty parts are dropped, as String.split does
            val versions: List<String> = emui.split("_").dropLastWhile { it.isEmpty() }
            if (versions.size > 1) {
                result.version = versions[1]
            } else {
                result.version = emui
            }
            return result
        }
        if (containsAny(brand, manufacturer, "vivo")) {
            result.name = "vivo"
            result.version = getSystemProperty("ro.vivo.os.build.display.id")
            return result
        }
        if (containsAny(brand, manufacturer, "xiaomi")) {
            result.name = "xiaomi"
            result.version = getSystemProperty("ro.build.version.incremental")
            return result
        }
        if (containsAny(brand, manufacturer, "oppo")) {
            result.name = "oppo"
            result.version = getSystemProperty("ro.build.version.opporom")
            return result
        }
        // An empty name makes getSystemProperty skip every property lookup, so the version becomes
        // the lowercased Build.DISPLAY or "unknown".
        result.name = manufacturer
        result.version = getSystemProperty("")
        return result
    }

/**
 * Sources are tried in order: the first output line of the getprop command, then the key in
 * build.prop under the system root directory, then, below API 28, SystemProperties.get through
 * reflection; each source's failures are swallowed.
 */
fun getSystemProperty(propName: String): String {
    var line: String? = null
    if (!TextUtils.isEmpty(propName)) {
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.getInputStream()), 1024)
            line = input.readLine()
        } catch (ex: IOException) {
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }
            }
        }
        if (line == null) {
            line = ""
        }
        if (TextUtils.isEmpty(line)) {
            line = ""
            try {
                val props = Properties()
                FileInputStream(
                    File(
                        Environment.getRootDirectory(),
                        "build.prop"
                    )
                ).use { props.load(it) }
                line = props.getProperty(propName, "")
            } catch (_: Exception) {
            }
            if ((TextUtils.isEmpty(line) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
                try {
                    val clazz = Class.forName("android.os.SystemProperties")
                    val method = clazz.getMethod("get", String::class.java, String::class.java)
                    line = method.invoke(clazz, propName, "") as String?
                } catch (_: Exception) {
                }
            }
        }
    }
    // A property reading "unknown" is treated like a missing one, so the caller never gets an
    // empty or null result.
    if (TextUtils.isEmpty(line) || line == "unknown") {
        try {
            val display = Build.DISPLAY
            if (!TextUtils.isEmpty(display)) {
                line = display.lowercase(Locale.getDefault())
            }
        } catch (_: Throwable) {
        }
    }
    return if (TextUtils.isEmpty(line)) "unknown" else line!!
}

/**
 * Throws ClassCastException if the holder contains something other than the expected type.
 */
val sharedInstance: NativeIconAdManager
    get() = NativeIconAdManager.sharedInstanceHolder.value as NativeIconAdManager

val sharedFlag: AtomicBoolean
    get() = NativeIconAdManager.sharedFlagHolder.value as AtomicBoolean

/**
 * Plain case-sensitive substring match, so callers pass lowercased values; a null argument can
 * throw NullPointerException through !!, and no names gives false.
 */
fun containsAny(brand: String?, manufacturer: String?, vararg names: String): Boolean {
    for (name in names) {
        if (brand!!.contains(name) || manufacturer!!.contains(name)) {
            return true
        }
    }
    return false
}

/**
 * Wraps the receiver, null included, in an immutable one-element list.
 */
fun Any?.singletonListOf(): List<Any?> = Collections.singletonList(this)

/**
 * Parses as Long and clamps: "3000000000" gives Integer.MAX_VALUE, "-5" gives 0, "12" gives 12;
 * null, non-numeric or beyond-Long input gives default.
 */
fun parseIntOrDefault(default: Int, value: String?): Int {
    try {
        val longVal = java.lang.Long.parseLong(value)
        if (longVal > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE
        } else if (longVal < 0) {
            return 0
        }
        return longVal.toInt()
    } catch (nfe: NumberFormatException) {
        return default
    }
}

/**
 * Returns null when empty; otherwise copies to an array and picks a uniform index with a new
 * Random on each call.
 */
fun Collection<Any?>.randomElement(): Any? {
    if (this.size <= 0) return null
    else return this.toTypedArray()[Random().nextInt(this.size)]
}

/**
 * Reads until read returns -1 and leaves the stream open; available() only sizes the initial
 * buffer, with 8192 as the floor.
 */
@Throws(IOException::class)
fun InputStream.readStreamBytes(): ByteArray {
    val buffer: ByteArrayOutputStream =
        ByteArrayOutputStream(Math.max(8192, this.available()))

    val tmp = ByteArray(8192)
    var n: Int = this.read(tmp)
    while (n >= 0) {
        buffer.write(tmp, 0, n)
        n = this.read(tmp)
    }
    return buffer.toByteArray()
}

/**
 * Advances past characters absent from chars and returns the index of the first one present, or
 * length if none; for example "ab,c".skipChars(0, ",") returns 2, and a startIndex at or beyond
 * length comes back unchanged.
 */
fun String.skipChars(startIndex: Int, chars: String): Int {
    var i: Int = startIndex
    while (i < this.length && chars.indexOf(this[i]) == -1) {
        i++
    }
    return i
}
